// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the chat panel: the conversation's messages, an input box and a send button that
// sends through MsgService.
package com.netease.nim.uikit.nim.business.session.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.nim.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.nim.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.nim.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.nim.common.ToastHelper;
import com.netease.nim.uikit.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.nim.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {
    private int containerId;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private final List<IMMessage> items = new ArrayList<>();
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();
    private RecyclerView listView;
    private EditText input;
    private Button send;
    private MsgAdapter adapter;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_message_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        listView = view.findViewById(R.id.nim_message_list);
        input = view.findViewById(R.id.nim_message_input);
        send = view.findViewById(R.id.nim_message_send);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MsgAdapter(getContext());
        listView.setAdapter(adapter);
        // Loads the whole conversation in one blocking query, whereas the public kit's message
        // list fetches history in pages as the user scrolls up.
        items.addAll(NIMClient.getService(MsgService.class).querySessionMessagesBlock(sessionId, sessionType));
        adapter.notifyDataSetChanged();
        scrollToBottom();
        // The only input here is plain text sent by this button. The public kit's input panel also
        // offers emoji, audio and extra actions.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        registerObservers(true);
        // The backend says whether this chat may be written in now (e.g. before a contract is passed).
        LiveEventBus.get("CHAT_CHECK_INPUT_STATE_RESULT", Boolean.class).observe(this, new android.arch.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean allowed) {
                boolean enabled = !Boolean.FALSE.equals(allowed);
                input.setEnabled(enabled);
                send.setEnabled(enabled);
                input.setHint(enabled ? R.string.nim_message_input_hint : R.string.nim_message_input_closed);
            }
        });
        LiveEventBus.get("CHAT_CHECK_INPUT_STATE_REQUEST").post(sessionId);
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        input.setText("");
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                if (getActivity() != null) {
                    ToastHelper.showToast(getActivity(), getString(R.string.nim_message_send_failed, code));
                }
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /** Adds a message of this chat, or redraws it when it is already shown. */
    private void onMessage(IMMessage message) {
        if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != sessionType) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(message.getUuid())) {
                adapter.notifyItemChanged(i);
                return;
            }
        }
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            onMessage(message);
        }
    };

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage m : messages) {
                onMessage(m);
            }
        }
    };

    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, register);
        MessageListPanelHelper.getInstance().addMessageListener(statusObserver, register);
    }

    private void scrollToBottom() {
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroyView() {
        registerObservers(false);
        super.onDestroyView();
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase row;

        Holder(MsgViewHolderBase row, ViewGroup parent) {
            super(row.build(parent));
            this.row = row;
        }
    }

    private class MsgAdapter extends BaseMultiItemFetchLoadAdapter {
        MsgAdapter(android.content.Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            IMMessage m = items.get(position);
            Class<? extends MsgViewHolderBase> type = m.getAttachment() == null ? null : NimUIKitImpl.getMsgItemViewHolder(m.getAttachment());
            // A message whose attachment has no registered row class falls back to the text row
            // here, whereas the public kit draws such messages with its unknown-message row.
            if (type == null) {
                type = MsgViewHolderText.class;
            }
            if (!holderTypes.contains(type)) {
                holderTypes.add(type);
            }
            return holderTypes.indexOf(type);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            try {
                MsgViewHolderBase row = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
                return new Holder(row, parent);
            } catch (Exception e) {
                throw new IllegalStateException("cannot make message row " + holderTypes.get(viewType), e);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((Holder) holder).row.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
