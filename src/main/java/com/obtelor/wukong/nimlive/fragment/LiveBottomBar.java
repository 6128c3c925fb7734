/*
 * Builds the bottom control bar of a live room, inflating a broadcaster or an audience layout and
 * wiring the share, gift, like, applause, filter and music controls. The gift panel is a paged
 * grid whose page count and selection drive a row of indicator views. For the audience, a
 * completed gift selection is debounced for 400 ms through a Handler and then passed to the
 * listener set with setNormalListener. Likes, applause and gifts are sent as custom chat room
 * messages, each tagged with the sender's member type. Received gifts are counted in giftList and
 * saved to GiftCache, which loadGift reads back at construction.
 */
package com.obtelor.wukong.nimlive.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.king.module.frame.listener.ItemNormalListener;
import com.king.module.frame.listener.NormalListener;
import com.module.resource.base.pagerRecyclerGrid.PagerGridLayoutManager;
import com.module.resource.base.pagerRecyclerGrid.PagerGridSet;
import com.module.resource.base.pagerRecyclerGrid.PagerGridSnapHelper;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.WealthRechargeActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nimlive.activity.LiveRoomActivity;
import com.obtelor.wukong.nimlive.nim.adapter.GiftCustomAdapter;
import com.obtelor.wukong.nimlive.nim.helper.GiftCache;
import com.obtelor.wukong.nimlive.nim.helper.GiftMultiAnimation;
import com.obtelor.wukong.nimlive.widget.PeriscopeLayout;
import com.netease.nim.uikit.communal.extension.ApplaudAttachment;
import com.netease.nim.uikit.communal.extension.GiftAttachment;
import com.netease.nim.uikit.communal.extension.LikeAttachment;
import com.netease.nim.uikit.live.constant.GiftItem;
import com.netease.nim.uikit.nim.impl.cache.ChatRoomMemberCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveBottomBar extends RelativeLayout {
    private static final String TAG = "LiveBottomBar";

    /**
     * Owning activity, used for toasts and for opening the recharge screen.
     */
    private LiveRoomActivity mLiveRoomActivity;
    LayoutInflater mLayoutInflater;
    private PeriscopeLayout periscopeLayout;
    private PeriscopeLayout periscopeLayoutApplaud;

    private RelativeLayout rl_share;
    private LinearLayout ll_share_content;
    private Button btn_http;
    private Button btn_hls;
    private Button btn_rtmp;
    private Button btn_share_cancel;

    private View btn_gift;

    private RecyclerView giftView;
    private GiftCustomAdapter adapter;
    private LoadingLayout giftGridLoading;

    private TextView noGiftText;

    /**
     * Running tally of gifts for this room, seeded from GiftCache by loadGift and increased by
     * updateGiftList.
     */
    private List<com.obtelor.wukong.nimlive.nim.model.Gift> giftList = new ArrayList<>();

    private View btn_filter;
    private LinearLayout layout_filter;
    private LinearLayout layout_filter_content;
    private View filter_layout_empty;
    private TextView btn_no_filter;
    private TextView btn_beauty_filter;

    private View btn_applaud;
    private View btn_like;
    private View btn_share;

    private View btn_send_gift;
    /**
     * Chooses the layout and which controls exist: filter and music views stay null for the
     * audience, while like and applause views stay null for the broadcaster.
     */
    boolean isAudience;
    private String roomId;//IM房间ID
    private FrameLayout giftAnimationLayout;
    private GiftMultiAnimation giftMultiAnimation;

    private View btn_msg;
    private LinearLayout giftViewIndicator;
    private ViewGroup giftLayout;

    private View btn_music;
    private TextView meProperty;
    private NormalListener<GiftItem> normalListener;
    /**
     * Time of the last click that was let through by isFastClick, in milliseconds.
     */
    private long lastClickTime = 0;
    private PagerGridLayoutManager mLayoutManager;
    private PagerGridSet pagerGridSet = PagerGridSet.GridSeting;

    /**
     * Balance read from the current account, passed to the adapter by initMeSurplus.
     */
    private int userSurplus = 0;
    /**
     * Last gift whose selection finished, so a repeat selection of it can cancel the pending
     * submit.
     */
    private GiftItem currentSelectGiftItem = null;
    /**
     * Debounce step for audience gifts: a what=1 message carries the GiftItem in obj and the count
     * in arg1. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                GiftItem gift = (GiftItem) message.obj;
                // The count is written onto the gift just before forwarding, so the listener
                // receives the count from the last selection that was not cancelled.
                gift.setGift_count(message.arg1);
                GiftGiveSubmitServer(gift);
            }
            return false;
        }
    });
    private LiveItem mLiveItem;

    /**
     * Inflates the chosen layout into this view and then runs initView, so every control lookup
     * happens after inflation.
     */
    public LiveBottomBar(LiveRoomActivity liveRoomActivity, boolean isAudience, LiveItem liveItem, String roomId_) {
        super(liveRoomActivity);
        mLiveRoomActivity = liveRoomActivity;
        mLayoutInflater = LayoutInflater.from(liveRoomActivity);
        mLiveItem = liveItem;
        this.isAudience = isAudience;
        this.roomId = roomId_;
        int layout = R.layout.layout_live_captrue_bottom_bar;//直播者视图
        if (isAudience) layout = R.layout.layout_live_audience_bottom_bar;//观众视图
        // Passing this view as root with attachToRoot true adds the inflated layout as a child of
        // this bar.
        mLayoutInflater.inflate(layout, this, true);
        initView();
    }

    public void setCaptureClickListener(OnClickListener listener) {

    }

    /**
     * Unchecked generic cast: a wrong id or type shows up as a ClassCastException where the result
     * is assigned.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Order matters: views must be bound before the gift panel is set up, and the panel must exist
     * before click handlers refer to its views.
     */
    private void initView() {
        //绑定控件
        bindView();

        initGiftLayout();
        loadGift();
        clickView();
    }


    //绑定控件
    private void bindView() {
        periscopeLayout = (PeriscopeLayout) findView(R.id.periscope);
        periscopeLayoutApplaud = (PeriscopeLayout) findView(R.id.periscope_applaud);

        rl_share = (RelativeLayout) findView(R.id.share_layout);
        ll_share_content = (LinearLayout) findView(R.id.ll_share_content);
        btn_http = (Button) findView(R.id.btn_share_http);
        btn_hls = (Button) findView(R.id.btn_share_hls);
        btn_rtmp = (Button) findView(R.id.btn_share_rtmp);
        btn_share_cancel = (Button) findView(R.id.btn_share_cancel);
        if (isAudience) {
            btn_msg = findView(R.id.audience_message);
            btn_applaud = findView(R.id.audience_applaud);
            btn_gift = findView(R.id.audience_gift);
            btn_share = findView(R.id.audience_share);
            btn_like = findView(R.id.audience_like);

        } else {
            btn_gift = findView(R.id.live_gift);
            btn_msg = findView(R.id.live_message);
            btn_filter = findView(R.id.live_filter);
            btn_music = findView(R.id.live_music_btn);
            btn_share = findView(R.id.live_share);
            layout_filter = (LinearLayout) findView(R.id.ll_filter_operate);
            layout_filter_content = (LinearLayout) findView(R.id.filter_layout_content);
            filter_layout_empty = findView(R.id.filter_layout_empty);
            btn_no_filter = (TextView) findView(R.id.btn_no_filter);
            btn_beauty_filter = (TextView) findView(R.id.btn_beauty_filter);
            // The no-filter option starts out selected.
            btn_no_filter.setSelected(true);
        }
    }


    /**
     * 初始化礼物面板
     */
    protected void initGiftLayout() {
        // Sets up the paged gift grid, its page indicators and the gift animation layer. For the
        // audience it also adds the balance display and the selection callbacks.
        giftLayout = (ViewGroup) findView(R.id.gift_layout);

        giftGridLoading = (LoadingLayout) findView(R.id.gift_grid_layout);
        giftGridLoading.setStatus(4);
        giftViewIndicator = (LinearLayout) findView(R.id.gift_indicator);
        meProperty = (TextView) findView(R.id.me_property);

        giftView = (RecyclerView) findView(R.id.gift_grid_view);
        // The row and column counts come from PagerGridSet.GridSeting, so the page size is rows
        // times columns.
        mLayoutManager = new PagerGridLayoutManager(
                pagerGridSet.getRows(), pagerGridSet.getColumns(),
                1
        );

        // The page listener must be set before the manager lays out any items, so that indicator
        // views exist when the first page is reported.
        mLayoutManager.setPageListener(giftPageListener);
        giftView.setLayoutManager(mLayoutManager);
        // The snap helper makes flings stop on whole pages.
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(giftView);

        //初始化
        giftAnimationLayout = (FrameLayout) findView(R.id.gift_animation_layout);
        giftMultiAnimation = new GiftMultiAnimation(getContext(), giftAnimationLayout);

        // Tapping anywhere on the panel's own area hides it.
        giftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                giftLayout.setVisibility(GONE);
            }
        });

        if (isAudience) {
            adapter = new GiftCustomAdapter(getContext());

            // Runs after the adapter exists, because initMeSurplus passes the balance into it.
            initMeSurplus();

            adapter.setNormalListener(new ItemNormalListener<GiftItem>() {
                @Override
                public void Result(GiftItem gift, int style) {
                    // style is used as the gift count here, and the animation is queued from a
                    // message that is built locally and never sent.
                    gift.setGift_count(style);
                    giftMultiAnimation.addGiftAnimation(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, new GiftAttachment(gift)));
                }
            });

            adapter.setGiftCompleteListener(new ItemNormalListener<GiftItem>() {
                @Override
                public void Result(GiftItem gift, int style) {
                    // Repeated selection of the same gift cancels the pending submit that carries
                    // that object, so only the newest count is sent. Example: the same gift
                    // completes at 0 ms with 1 and at 300 ms with 2, so one submit with count 2
                    // fires at 700 ms. A different gift leaves the earlier message queued.
                    if (null != currentSelectGiftItem && currentSelectGiftItem.equals(gift)) {
                        handler.removeMessages(1, currentSelectGiftItem);
                    }
                    currentSelectGiftItem = gift;
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = style;
                    message.obj = gift;
                    handler.sendMessageDelayed(message, 400);
                }
            });

            adapter.setSurplusListener(new NormalListener<Long>() {
                @Override
                public void Result(Long surplus) {
                    // A negative balance from the adapter only shows the insufficient-balance
                    // toast and leaves the displayed balance unchanged.
                    if (surplus < 0) {
                        mLiveRoomActivity.showToast("余额不足!");
                    } else {
                        meProperty.setText(getContext().getString(R.string.recharge_balance, ReckonUtils.PriceConvert(surplus.longValue())));
                    }
                }
            });

            giftView.setAdapter(adapter);

            meProperty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLiveRoomActivity.openActivity(WealthRechargeActivity.class, null);
                    giftLayout.setVisibility(GONE);
                }
            });
        } else {
            adapter = new GiftCustomAdapter(getContext());
            giftView.setAdapter(adapter);
            noGiftText = (TextView) findView(R.id.no_gift_tip);
        }


    }

    /**
     * 初始化余额
     */
    public void initMeSurplus() {
        // Shows the balance from the saved account, converted by ReckonUtils.PriceConvert. With no
        // saved account the balance view is hidden and userSurplus keeps its previous value.
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        if (null != accountInfo) {
            userSurplus = accountInfo.getSurplus();
            adapter.setUserSurplus(userSurplus);
            String surplus = ReckonUtils.PriceConvert(userSurplus);
            meProperty.setText(getContext().getString(R.string.recharge_balance, surplus));
            meProperty.setVisibility(VISIBLE);
        } else {
            meProperty.setVisibility(GONE);
        }
    }

    public void setNormalListener(NormalListener<GiftItem> normalListener) {
        this.normalListener = normalListener;
    }

    /**
     * 视图滑动切换礼物导航
     *
     * @param page 当前页
     */
    private void indexGiftNavigator(int page) {
        // Clears the selected state on every indicator, then selects the one at page. When no
        // indicators exist, nothing is selected.
        int count = giftViewIndicator.getChildCount();
        Log.i(TAG, "giftPageListener childCount: " + count);

        for (int i = 0; i < count; i++) {
            giftViewIndicator.getChildAt(i).setSelected(false);
        }
        if (count > 0)
            giftViewIndicator.getChildAt(page).setSelected(true);
    }

    private PagerGridLayoutManager.PageListener giftPageListener = new PagerGridLayoutManager.PageListener() {
        @Override
        public void onPageSizeChanged(int pageSize) {
            // Rebuilds the indicators with one view per page. Example: when pageSize is 3, any old
            // views are removed and three fresh ones are added.
            Log.i(TAG, "giftPageListener onPageSizeChanged: " + pageSize);
            // one indicator per page
            giftViewIndicator.removeAllViews();
            for (int i = 0; i < pageSize; i++) {
                // Inflating with a null root gives a detached view, which addView then attaches.
                View view = mLayoutInflater.inflate(R.layout.view_live_gift_navigator, null);
                giftViewIndicator.addView(view);
            }
        }

        @Override
        public void onPageSelect(int pageIndex) {
            Log.i(TAG, "giftPageListener onPageSelect: " + pageIndex);
            indexGiftNavigator(pageIndex);
        }
    };

    private void clickView() {
        //分享功能
        btn_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_share.setVisibility(View.VISIBLE);
            }
        });
        rl_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_share.setVisibility(View.GONE);
            }
        });
        // An empty listener makes the panel clickable, so it consumes taps instead of passing them
        // on to its parent views.
        ll_share_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btn_http.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each share button copies a different pull URL of the current room from DemoCache
                // and then closes the share overlay.
                shareUrl(DemoCache.getRoomInfoEntity().getHttpPullUrl());
                rl_share.setVisibility(View.GONE);
            }
        });
        btn_hls.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUrl(DemoCache.getRoomInfoEntity().getHlsPullUrl());
                rl_share.setVisibility(View.GONE);
            }
        });
        btn_rtmp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUrl(DemoCache.getRoomInfoEntity().getRtmpPullUrl());
                rl_share.setVisibility(View.GONE);
            }
        });
        btn_share_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_share.setVisibility(View.GONE);
            }
        });

        btn_gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showGiftLayout();
            }
        });

        //设置点赞效果
        if (isAudience) {
            btn_like.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click that isFastClick reports is dropped, so neither the heart animation
                    // nor the like message happens.
                    if (isFastClick()) {
                        return;
                    }
                    periscopeLayout.addHeart();
                    sendLike();
                }
            });
            btn_applaud.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastClick()) {
                        return;
                    }
                    // Applause works like likes: a local animation and then an ApplaudAttachment
                    // message.
                    periscopeLayoutApplaud.addApplaud();
                    sendApplaud();
                }
            });
        } else {
            //是否开启美颜
            btn_filter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    layout_filter.setVisibility(View.VISIBLE);
                }
            });
            filter_layout_empty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_filter.setVisibility(View.GONE);
                }
            });
            // Same empty-listener pattern as the share panel: taps on the filter content are
            // consumed there.
            layout_filter_content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Copies url to the clipboard through the text-only android.text.ClipboardManager and shows
     * the share tip. Any exception is printed and swallowed, so a failed copy shows no toast.
     */
    private void shareUrl(String url) {
        try {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            myClipboard.setText(url);
            Toast.makeText(getContext(), getContext().getString(R.string.share_tip), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches by reference with ==, so only the same GiftItem instance raises an existing count.
     * An equal but distinct instance returns false, and the caller then adds a new entry.
     */
    private boolean updateGiftCount(GiftItem gift) {
        for (com.obtelor.wukong.nimlive.nim.model.Gift item : giftList) {
            if (gift == item.getGiftType()) {
                item.setCount(item.getCount() + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one to the gift's tally or starts a new entry at 1, refreshes the adapter and saves the
     * gift to GiftCache for this room.
     */
    public void updateGiftList(GiftItem gift) {
        if (!updateGiftCount(gift)) {
            giftList.add(new com.obtelor.wukong.nimlive.nim.model.Gift(gift, 1));
        }
        adapter.notifyDataSetChanged();
        GiftCache.getInstance().saveGift(roomId, gift);
    }

    /**
     * 赋值礼物
     *
     * @param giftItems
     */
    public void intGiftArray(List<GiftItem> giftItems) {
        // Replaces the grid data, then sets the loading layout's status to 0 unless it already
        // holds that value.
        adapter.setData(giftItems);
        if (giftGridLoading != null && giftGridLoading.getStatus() != 0) {
            giftGridLoading.setStatus(0);
        }
    }

    /**
     * Cache keys are GiftItem objects stored as JSON, parsed back with fastjson, and the values
     * are their counts. When this room has no cached map, giftList stays empty.
     */
    private void loadGift() {
        Map<String, Integer> giftMap = GiftCache.getInstance().getGift(roomId);
        if (giftMap == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : giftMap.entrySet()) {
            String gift = entry.getKey();
            int count = entry.getValue();
            GiftItem giftType = JSON.parseObject(gift, GiftItem.class);
            giftList.add(new com.obtelor.wukong.nimlive.nim.model.Gift(giftType, count));
        }
    }

    private void showGiftLayout() {
        giftLayout.setVisibility(VISIBLE);
        // Only the broadcaster layout has noGiftText; it is shown when the adapter holds no items.
        if (!isAudience) {
            if (adapter.getItemCount() == 0) {
                noGiftText.setVisibility(VISIBLE);
            } else {
                noGiftText.setVisibility(GONE);
            }
        }
    }

    /**
     * Hands the debounced gift to the external listener. Nothing is sent when no listener is set.
     */
    private void GiftGiveSubmitServer(GiftItem mGitfItem_) {
        if (null != normalListener) {
            normalListener.Result(mGitfItem_);
        }
    }

    /**
     * 发送礼物
     *
     * @param gift 礼物类型
     */
    public void sendGift(GiftItem gift) {

        GiftAttachment att = new GiftAttachment(gift);
        // The two strings are the toasts shown when the user is muted or when the whole room is
        // muted.
        sendMessageAttachment(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, att), "用户被禁言,无法发送礼物", "全体禁言,无法发送礼物");
    }

    /**
     * 发送消息
     *
     * @param msg             消息
     * @param mutedMessage    用户被禁言时的提示
     * @param allMutedMessage 全体禁言时的提示
     */
    private void sendMessageAttachment(ChatRoomMessage msg, final String mutedMessage, final String allMutedMessage) {
        // The member-type extension is attached before sending, so receivers can read the sender's
        // type.
        setMemberType(msg);
        NIMClient.getService(ChatRoomService.class).sendMessage(msg, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failure code 13004 shows mutedMessage and 13006 shows allMutedMessage.
                        // Any other code is shown in a generic failure toast, and exceptions get
                        // their own toast. The application context from DemoCache is used, so the
                        // toast does not depend on this view's context.
                        if (code == 13004) {
                            Toast.makeText(DemoCache.getContext(), mutedMessage, Toast.LENGTH_SHORT).show();
                        } else if (code == 13006) {
                            Toast.makeText(DemoCache.getContext(), allMutedMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DemoCache.getContext(), "消息发送失败：code:" + code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Toast.makeText(DemoCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Plays a gift animation for a message passed in from outside.
     */
    public void showGiftAnimation(ChatRoomMessage message) {
        giftMultiAnimation.addGiftAnimation(message);
    }

    public void setMsgClickListener(OnClickListener onClickListener) {
        btn_msg.setOnClickListener(onClickListener);
    }

    public void setMusicClickListener(OnClickListener onClickListener) {
        // Only the broadcaster layout binds btn_music, so the call does nothing for the audience.
        if (!isAudience) {
            btn_music.setOnClickListener(onClickListener);
        }
    }

    /**
     * 发送点赞
     */
    private void sendLike() {
        LikeAttachment att = new LikeAttachment();
        // Like and applause share the same mute toasts.
        sendMessageAttachment(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, att), "用户被禁言,无法点赞", "全体禁言,无法点赞");
    }

    /**
     * 发送鼓掌
     */
    private void sendApplaud() {
        ApplaudAttachment att = new ApplaudAttachment();
        sendMessageAttachment(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, att), "用户被禁言,无法点赞", "全体禁言,无法点赞");
    }

    // 标记上次只双击是否是相对短的时间，以决定是否屏蔽该次双击
    private boolean isFastClick() {
        // A click counts as fast when it comes more than 0 and less than 200 ms after
        // lastClickTime. Only clicks that are let through update lastClickTime. Example: clicks at
        // 1000, 1150 and 1300 ms give pass, blocked, pass, because 1300 is measured against 1000.
        // A click in the same millisecond gives a difference of 0, which is let through.
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (0 < (curClickTime - lastClickTime) && (curClickTime - lastClickTime) < 200) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }

    private void setMemberType(ChatRoomMessage message) {
        // Looks up the current account in the cached member list for this room and stores its
        // member type under the key "type" as the remote extension. When the member or its type is
        // missing, the message is sent with no extension.
        Map<String, Object> map = new HashMap<>();
        ChatRoomMemberCache instance = ChatRoomMemberCache.getInstance();
        ChatRoomMember chatRoomMember = instance.getChatRoomMember(roomId, DemoCache.getAccount());
        if (chatRoomMember != null && chatRoomMember.getMemberType() != null) {
            map.put("type", chatRoomMember.getMemberType().getValue());
            message.setRemoteExtension(map);
        }
    }

    /**
     * 添加爱心效果
     */
    public void addHeart() {
        // Plays the heart animation without sending a message, unlike a like click.
        if (periscopeLayout != null) {
            periscopeLayout.addHeart();
        }
    }

    /**
     * Plays the applause animation only; no message is sent.
     */
    public void addAttachment() {
        if (periscopeLayoutApplaud != null) {
            periscopeLayoutApplaud.addApplaud();
        }
    }

    /**
     * 获取美颜按钮
     */
    public View getFilterView() {
        // Returns null for the audience, whose layout has no filter controls; the two getters
        // below behave the same way.
        return btn_filter;
    }

    public View getBeautyFilterBtn() {
        return btn_beauty_filter;
    }

    public View getNoFilterBtn() {
        return btn_no_filter;
    }
}
