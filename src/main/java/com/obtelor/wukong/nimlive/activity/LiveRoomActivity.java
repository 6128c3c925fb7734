/*
 * Runs a live room in one of two roles: audience, which gets gifts and chat, or anchor, which gets
 * the filter buttons and a stop confirmation. onCreate reads the extras, shows the stream text and
 * adds the bottom bar, plus the info header when a live item is given. It then registers the
 * chat-room message observer before entering the room. Incoming messages for this room id go to
 * the chat list, the header or the bar's animations. onDestroy removes the observer and leaves the
 * room, then either clears the gift request listeners or sends the stop broadcasts, depending on
 * the role.
 */
package com.obtelor.wukong.nimlive.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.king.module.frame.listener.NormalListener;
import com.module.resource.base.mapping.ArrayOnListener;
import com.module.resource.base.mapping.MappingLiveHolder;
import com.module.resource.base.mapping.MappingRequest;
import com.module.resource.base.mapping.OnRequestListener;
import com.module.resource.base.mapping.OnResultListener;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.cache.GiftCacheHolder;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nimlive.base.BaseLiveActivity;
import com.obtelor.wukong.nimlive.fragment.LiveBottomBar;
import com.obtelor.wukong.nimlive.fragment.LiveRoomInfoFragment;
import com.obtelor.wukong.nimlive.liveStreaming.PublishParam;
import com.obtelor.wukong.nimlive.util.sys.AndTools;
import com.netease.nim.uikit.communal.extension.ApplaudAttachment;
import com.netease.nim.uikit.communal.extension.GiftAttachment;
import com.netease.nim.uikit.communal.extension.LikeAttachment;
import com.netease.nim.uikit.live.constant.GiftItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The live room, for an audience (watching a stream, sending gifts, likes, applause and chat) or
 * for the anchor (publishing). The room's chat goes through the IM chat room named by the room id.
 * The video stream itself can't be had here: the player and the publisher are a plain placeholder
 * surface that shows which stream would play.
 */
public class LiveRoomActivity extends BaseLiveActivity {

    /** Broadcast, and its int extra, that LivePlayActivity listens to: 0 while the anchor's stream stops, 1 once stopped. */
    public static final String ACTION_STOP_FINISHED = "LiveStreamingStopFinished";

    /**
     * Intent keys shared by the two start methods and onCreate; a key changed in one place must
     * change in the others.
     */
    private static final String EXTRA_ROOM_ID = "extra_room_id";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_LIVE_ITEM = "extra_live_item";
    private static final String EXTRA_IS_AUDIENCE = "extra_is_audience";
    private static final String EXTRA_PUBLISH_PARAM = "extra_publish_param";

    /**
     * Read from the intent in onCreate. roomId is both the IM chat-room id and the filter applied
     * to incoming messages.
     */
    private String roomId;
    private boolean isAudience;
    private LiveItem liveItem;
    private PublishParam publishParam;

    private LiveBottomBar bottomBar;
    private LiveRoomInfoFragment roomInfoFragment;
    private ScrollView chatScroll;
    private LinearLayout chatList;
    private View inputLayout;
    private EditText inputText;

    /**
     * Set only on the audience path by initGifts. When MappingLiveHolder returns null, sending a
     * gift shows a failure toast instead.
     */
    private OnRequestListener<GiftItem> giveGiftRequest;
    /** Gifts sent to the backend whose answer has not come yet, oldest first. */
    private final LinkedList<GiftItem> pendingGifts = new LinkedList<>();

    /**
     * @param url the stream to play (a pull address)
     */
    public static void startAudience(Context context, String roomId, String url, LiveItem liveItem, boolean isAudience) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_URL, url);
        // The live item travels as a parcelable, and onCreate reads it back with
        // getParcelableExtra.
        intent.putExtra(EXTRA_LIVE_ITEM, liveItem);
        intent.putExtra(EXTRA_IS_AUDIENCE, isAudience);
        context.startActivity(intent);
    }

    /**
     * Anchor entry: the push address doubles as the shown URL, and no LiveItem is put, so liveItem
     * stays null and the header is not added.
     */
    public static void startLive(Context context, String roomId, PublishParam param) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_URL, param.pushUrl);
        intent.putExtra(EXTRA_IS_AUDIENCE, false);
        intent.putExtra(EXTRA_PUBLISH_PARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        Intent intent = getIntent();
        roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        // A missing extra defaults to the audience role.
        isAudience = intent.getBooleanExtra(EXTRA_IS_AUDIENCE, true);
        liveItem = intent.getParcelableExtra(EXTRA_LIVE_ITEM);
        // Null on the audience path, which never reads it; only showStream and initFilter use it,
        // and only for the anchor.
        publishParam = (PublishParam) intent.getSerializableExtra(EXTRA_PUBLISH_PARAM);

        // Runs after isAudience and publishParam are read, because showStream picks its text from
        // them.
        showStream(intent.getStringExtra(EXTRA_URL));

        // Created before initChat, initGifts and initFilter, since each of them attaches listeners
        // to the bar.
        bottomBar = new LiveBottomBar(this, isAudience, liveItem, roomId);
        ((ViewGroup) findViewById(R.id.live_bottom_bar_layout)).addView(bottomBar,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The header needs the live's details; an anchor started from the test launcher has none.
        if (liveItem != null) {
            FragmentManager fm = getSupportFragmentManager();
            // After a recreation the fragment manager may already hold the header, so it is reused
            // rather than added a second time.
            roomInfoFragment = (LiveRoomInfoFragment) fm.findFragmentById(R.id.live_room_info_layout);
            if (roomInfoFragment == null) {
                // An empty or non-digit roomId gives 0, otherwise its numeric value is used; "123"
                // gives 123 and "a1" gives 0.
                Long chatRoomId = TextUtils.isEmpty(roomId) || !TextUtils.isDigitsOnly(roomId) ? 0L : Long.valueOf(roomId);
                roomInfoFragment = LiveRoomInfoFragment.getInstance(isAudience, liveItem, chatRoomId);
                fm.beginTransaction().add(R.id.live_room_info_layout, roomInfoFragment).commit();
            }
        }

        initChat();
        if (isAudience) {
            initGifts();
        } else {
            initFilter();
        }
        findViewById(R.id.live_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Registered before entering the room so the observer is already in place. onDestroy
        // unregisters the same instance with false.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessages, true);
        enterRoom();
    }

    /**
     * The stand-in for the player / publisher: the surface shows the stream it stands for.
     */
    private void showStream(String url) {
        TextView tip = findViewById(R.id.live_video_tip);
        // Three cases: no URL shows the "none" text, an audience sees the playing text with the
        // URL, and the anchor sees the definition and the push URL.
        if (TextUtils.isEmpty(url)) {
            tip.setText(R.string.live_stream_none);
        } else if (isAudience) {
            tip.setText(getString(R.string.live_stream_playing, url));
        } else {
            tip.setText(getString(R.string.live_stream_publishing, publishParam.definition, url));
        }
    }

    private void initChat() {
        chatScroll = findViewById(R.id.live_chat_scroll);
        chatList = findViewById(R.id.live_chat_list);
        inputLayout = findViewById(R.id.live_input_layout);
        inputText = findViewById(R.id.live_input_text);
        // The message button only reveals and focuses the input row; the actual send happens from
        // the send button.
        bottomBar.setMsgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLayout.setVisibility(View.VISIBLE);
                inputText.requestFocus();
            }
        });
        findViewById(R.id.live_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    private void sendText() {
        String text = inputText.getText().toString().trim();
        // Input that is empty after trimming only shows a toast and leaves the row open.
        if (text.isEmpty()) {
            showToast(getString(R.string.live_chat_empty));
            return;
        }
        // Your own message is added to the list in onSuccess, because the observer skips this
        // account's messages.
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                appendChat(message);
            }

            @Override
            public void onFailed(int code) {
                // Two codes get their own toasts; any other code is shown inside the failure
                // message.
                if (code == 13004) {
                    showToast("用户被禁言,无法发言");
                } else if (code == 13006) {
                    showToast("全体禁言,无法发言");
                } else {
                    showToast("消息发送失败：code:" + code);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                showToast("消息发送失败！");
            }
        });
        // The input is cleared and hidden as soon as the request is made, without waiting for its
        // callback.
        inputText.setText("");
        inputLayout.setVisibility(View.GONE);
        AndTools.hideKeyboard(this, inputText);
    }

    private void appendChat(ChatRoomMessage message) {
        // Shows the sender's nickname from the extension when there is one, otherwise the account
        // id.
        String nick = message.getChatRoomMessageExtension() != null
                ? message.getChatRoomMessageExtension().getSenderNick() : null;
        // Inflated against chatList only for its layout params; attachToRoot is false because
        // addView adds the line next.
        TextView line = (TextView) getLayoutInflater().inflate(R.layout.item_live_chat, chatList, false);
        line.setText(getString(R.string.live_chat_line, TextUtils.isEmpty(nick) ? message.getFromAccount() : nick, message.getContent()));
        chatList.addView(line);
        // Posted so the scroll runs after the new line is laid out; scrolling at once would stop
        // short of it.
        chatScroll.post(new Runnable() {
            @Override
            public void run() {
                chatScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * The gift list and the giving of gifts go through the main screen, which holds the requests
     * (MappingLiveHolder); the list shows the cached gifts until the fresh ones come.
     */
    private void initGifts() {
        // Cached gifts fill the bar at once. The fresh list replaces them when it arrives, and a
        // null fresh list leaves the cached one showing.
        List<GiftItem> cached = GiftCacheHolder.readGifSale();
        if (cached != null) {
            bottomBar.intGiftArray(cached);
        }
        MappingRequest<Integer> giftArrayRequest = MappingLiveHolder.initMappingRequest(new ArrayOnListener<GiftItem>() {
            @Override
            public void initArray(List<GiftItem> gifts) {
                if (gifts != null) {
                    bottomBar.intGiftArray(gifts);
                }
            }
        });
        // A null request means no fetch is made and the cached list stays.
        if (giftArrayRequest != null) {
            giftArrayRequest.request(MappingLiveHolder.REQUEST_GIFT_ARRAY);
        }
        // Answers are matched to gifts by order: each answer takes the oldest pending gift, so
        // answers must come back in the order the gifts were sent. On success the gift plays in
        // the bar; on failure it is dropped and the message is toasted.
        giveGiftRequest = MappingLiveHolder.initMappingGiveGiftRequest(new OnResultListener<Object, String>() {
            @Override
            public void resultSuccess(Object result) {
                GiftItem gift = pendingGifts.poll();
                if (gift != null) {
                    bottomBar.sendGift(gift);
                }
            }

            @Override
            public void resultFail(String message) {
                pendingGifts.poll();
                showToast(message);
            }
        });
        bottomBar.setNormalListener(new NormalListener<GiftItem>() {
            @Override
            public void Result(GiftItem gift) {
                if (giveGiftRequest == null) {
                    showToast(getString(R.string.live_gift_fail));
                    return;
                }
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                // unionId is the live item's id as a string.
                params.put("unionId", String.valueOf(liveItem.getId()));
                // Queued before the request so its answer finds the gift at the head of the queue.
                pendingGifts.add(gift);
                giveGiftRequest.request(gift, params);
            }
        });
    }

    private void initFilter() {
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons share this listener. The clicked one sets the beauty switch, and
                // the two buttons' selected states always stay opposite.
                boolean beauty = v == bottomBar.getBeautyFilterBtn();
                // Written into the PublishParam taken from the intent.
                publishParam.faceBeauty = beauty;
                bottomBar.getBeautyFilterBtn().setSelected(beauty);
                bottomBar.getNoFilterBtn().setSelected(!beauty);
            }
        };
        bottomBar.getBeautyFilterBtn().setOnClickListener(choose);
        bottomBar.getNoFilterBtn().setOnClickListener(choose);
    }

    private void enterRoom() {
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        // Nick and avatar come from the stored account; with no account, the room is entered
        // without them.
        AccountInfo account = AccountHolder.readCurrentAccount();
        if (account != null) {
            data.setNick(account.getHolderName());
            data.setAvatar(account.getHolderAvatar());
        }
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // The header exists only with a live item, and its view exists only once the
                // fragment has created it, so both are checked.
                if (infoShown()) {
                    roomInfoFragment.refreshRoomInfo(result.getRoomInfo());
                }
                // Members are fetched only after entry succeeds; a failure here is ignored and the
                // header keeps its current list.
                NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId).setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> members) {
                        if (infoShown()) {
                            roomInfoFragment.updateMember(members);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                showToast("进入聊天室失败：code:" + code);
            }

            @Override
            public void onException(Throwable throwable) {
                showToast("进入聊天室失败！");
            }
        });
    }

    private boolean infoShown() {
        return roomInfoFragment != null && roomInfoFragment.getView() != null;
    }

    private final Observer<List<ChatRoomMessage>> incomingMessages = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // The observer receives messages for every chat room, so anything for another room is
            // dropped by comparing session ids.
            for (ChatRoomMessage message : messages) {
                if (TextUtils.equals(roomId, message.getSessionId())) {
                    onMessage(message);
                }
            }
        }
    };

    private void onMessage(ChatRoomMessage message) {
        MsgAttachment attachment = message.getAttachment();
        // Notifications go only to the header, never to the chat. The cast relies on a
        // notification message carrying a ChatRoomNotificationAttachment.
        if (message.getMsgType() == MsgTypeEnum.notification) {
            if (infoShown()) {
                roomInfoFragment.onReceivedNotification((ChatRoomNotificationAttachment) attachment);
            }
            return;
        }
        // What this user sends is shown when it is sent.
        if (message.getFromAccount() != null && message.getFromAccount().equalsIgnoreCase(DemoCache.getAccount())) {
            return;
        }
        // Text goes to the chat list, and gift, like and applause attachments drive the bar's
        // animations; any other type is ignored.
        if (message.getMsgType() == MsgTypeEnum.text) {
            appendChat(message);
        } else if (attachment instanceof GiftAttachment) {
            bottomBar.showGiftAnimation(message);
            // Only the anchor keeps the received-gift list updated.
            if (!isAudience) {
                bottomBar.updateGiftList(((GiftAttachment) attachment).getGiftType());
            }
        } else if (attachment instanceof LikeAttachment) {
            bottomBar.addHeart();
        } else if (attachment instanceof ApplaudAttachment) {
            bottomBar.addAttachment();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input row. After that, an audience member leaves at once,
        // while the anchor must confirm; cancelling the dialog does nothing.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            inputLayout.setVisibility(View.GONE);
            return;
        }
        if (isAudience) {
            super.onBackPressed();
            return;
        }
        showConfirmDialog(getString(R.string.live_stop_title), getString(R.string.live_stop_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        // The same final observer instance is passed, so it matches the one registered in
        // onCreate.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessages, false);
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        if (isAudience) {
            // Null replaces the listeners handed to MappingLiveHolder in initGifts, so it no
            // longer calls into this finished activity.
            MappingLiveHolder.initMappingRequest(null);
            MappingLiveHolder.initMappingGiveGiftRequest(null);
        } else {
            // The publishing stand-in has nothing to release, so the stream stops at once.
            sendBroadcast(new Intent(ACTION_STOP_FINISHED).putExtra(ACTION_STOP_FINISHED, 0).setPackage(getPackageName()));
            // Sent right after the 0 broadcast. Both use the action name as the extra key and are
            // limited to this app's package.
            sendBroadcast(new Intent(ACTION_STOP_FINISHED).putExtra(ACTION_STOP_FINISHED, 1).setPackage(getPackageName()));
        }
        super.onDestroy();
    }

    public void showToast(String message) {
        // Uses the application context so the toast does not hold on to this activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle leaves the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
