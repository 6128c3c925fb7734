// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the recent-conversation list: name, last message, time and unread count of each chat.
package com.netease.nim.uikit.nim.business.recent;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.king.module.frame.mvp.MvpPresenter;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.communal.fragment.TabFragment;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.nim.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends TabFragment<MvpPresenter> {
    private final List<RecentContact> items = new ArrayList<>();
    private RecentContactsCallback callback;
    private RecyclerView listView;
    private View emptyView;
    private boolean loaded;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
        if (loaded && callback != null) {
            callback.onRecentContactsLoaded();
            refresh();
        }
    }

    /** Deletes the conversation and takes it off the list. */
    public void clearRecentContact(RecentContact recent) {
        NIMClient.getService(MsgService.class).deleteRecentContact(recent);
        reload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_recent_contacts;
    }

    @Override
    protected String getFragmentName() {
        return "RecentContactsFragment";
    }

    @Override
    protected MvpPresenter initInjector() {
        return null;
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.nim_recent_list);
        emptyView = view.findViewById(R.id.nim_recent_empty);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
    }

    @Override
    public void onLazyAfterView() {
        super.onLazyAfterView();
        registerObservers(true);
        reload();
        loaded = true;
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }

    @Override
    public void onDestroyView() {
        registerObservers(false);
        super.onDestroyView();
    }

    /**
     * Shows conversations in the order queryRecentContactsBlock returns them, whereas the public
     * kit re-sorts the list with sticky-tagged chats first and the rest by time.
     */
    private void reload() {
        items.clear();
        items.addAll(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
        refresh();
    }

    private void refresh() {
        if (listView == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        if (callback != null) {
            callback.onUnreadCountChange(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        }
    }

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            reload();
        }
    };

    private final Observer<RecentContact> deletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recent) {
            reload();
        }
    };

    /**
     * Friend changes only redraw the rows already held. No user-profile or online-state observer
     * is registered here, unlike the public kit, so a renamed user shows anew only when some other
     * event redraws the list.
     */
    private final ContactChangedObserver friendObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refresh();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refresh();
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {
            refresh();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
            refresh();
        }
    };

    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(deletedObserver, register);
        if (NimUIKit.getContactChangedObservable() != null) {
            NimUIKit.getContactChangedObservable().registerObserver(friendObserver, register);
        }
    }

    private String digest(RecentContact recent) {
        String text = null;
        if (callback != null && recent.getMsgType() == MsgTypeEnum.custom && recent.getAttachment() != null) {
            text = callback.getDigestOfAttachment(recent, recent.getAttachment());
        } else if (callback != null && recent.getMsgType() == MsgTypeEnum.tip) {
            text = callback.getDigestOfTipMsg(recent);
        }
        if (text == null) {
            text = recent.getMsgType() == MsgTypeEnum.custom ? getString(R.string.nim_message_custom) : recent.getContent();
        }
        return text;
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name, digest, time, unread;

        RowHolder(View v) {
            super(v);
            name = v.findViewById(R.id.nim_recent_name);
            digest = v.findViewById(R.id.nim_recent_digest);
            time = v.findViewById(R.id.nim_recent_time);
            unread = v.findViewById(R.id.nim_recent_unread);
        }
    }

    private final RecyclerView.Adapter<RowHolder> adapter = new RecyclerView.Adapter<RowHolder>() {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            final RecentContact recent = items.get(position);
            holder.name.setText(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
            holder.digest.setText(digest(recent));
            holder.time.setText(DateFormat.format("MM-dd HH:mm", recent.getTime()));
            holder.unread.setText(String.valueOf(Math.min(recent.getUnreadCount(), 99)));
            holder.unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(recent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };
}
