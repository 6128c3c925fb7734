/*
 * Drives a live room's info bar. The audience flag picks one of two layouts, and the arguments
 * also carry the room id and the LiveItem. After the activity is created, it asks the presenter
 * for the teacher detail, the gift-giver ranking, the gift total and the follow state, and the
 * presenter's LiveRoomInfoFragmentView callbacks fill the views. Gift data can also be refreshed
 * through two outside hooks, MappingLiveHolder and NimUIKit's live request listener, which are set
 * here and set back to null in onDestroyView and onDestroy. Chat room notifications maintain an
 * in-memory member list and an online counter.
 */
package com.obtelor.wukong.nimlive.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.utils.SingleClickUtil;
import com.module.resource.base.mapping.MappingLiveHolder;
import com.module.resource.base.mapping.MappingRequest;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.LiveIntroduceActivity;
import com.obtelor.wukong.activity.LoadUserInfoActivity;
import com.obtelor.wukong.activity.UserTeacherActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.bean.UserGiftGiveTops;
import com.obtelor.wukong.bean.UserWeChatInfo;
import com.obtelor.wukong.mPresenter.LiveRoomInfoFragmentPresenter;
import com.obtelor.wukong.mPresenter.impl.LiveRoomInfoFragmentPresenterImpl;
import com.obtelor.wukong.mView.LiveRoomInfoFragmentView;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nimlive.base.BaseLiveFragment;
import com.obtelor.wukong.nimlive.nim.adapter.GiveGiftTopsAdapter;
import com.obtelor.wukong.utils.GlideUtils;
import com.netease.nim.uikit.live.LiveRequestDataListener;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.common.ui.imageview.CircleImageView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

import java.util.LinkedList;
import java.util.List;

public class LiveRoomInfoFragment extends BaseLiveFragment<LiveRoomInfoFragmentPresenter> implements LiveRoomInfoFragmentView {
    public final static String EXTRA_IS_AUDIENCE = "is_audence";
    public final static String EXTRA_ROOM_ID = "EXTRA_ROOM_ID";
    public final static String EXTRA_ROOM_LIVE_ITEM = "EXTRA_ROOM_LIVE_ITEM";
    private static final String TAG = "LiveRoomInfoFragment";
    TextView tvMasterName;//主播昵称
    TextView tvOnlineCount;//在线人数
    TextView tvRoomName;//房间号


    RecyclerView giveGiftTops;
    GiveGiftTopsAdapter giveGiftTopsAdapter;
    TextView liveGiftCount;

    //新增的房间状态布局
    boolean isAudience;
    Chronometer tRoomChronometer;
    /**
     * Set to 999 in initConfig, replaced by updateMember or refreshRoomInfo, then raised or
     * lowered by one per enter or exit notification.
     */
    int onlineCount;
    private ImageView toLiveDetail;//跳转直播详情
    private CircleImageView master_head;//头像
    private TextView master_name;//昵称
    private TextView master_vocation;//职业
    private TextView master_follow_state;//关注状态
    private LiveItem mLiveItem;
    private Long roomId;
    private TextView live_bar_title;
    /**
     * Made from the current time in initConfig; it is handed to LoadUserInfoActivity and is also
     * the LiveEventBus channel that observer listens on.
     */
    private String loadUserInfoKey;//跳转主界面数据传输识别码

    /**
     * Opens the teacher page for a TeacherDetail posted on the loadUserInfoKey channel; it is
     * registered with observeForever, so it has no lifecycle owner and must be removed in
     * onDestroyView.
     */
    private Observer observer = new Observer<TeacherDetail>() {
        @Override
        public void onChanged(@Nullable TeacherDetail teacherDetail) {
            openTeachActivity(teacherDetail);
        }
    };

    /**
     * Member list kept by account: addMember refuses duplicates, and updateSingleMember moves
     * muted members to the front.
     */
    List<ChatRoomMember> data = new LinkedList<>();

    //用户当前是否关注该用户
    private boolean userFollow = false;
    /**
     * Set when a follow request is sent and cleared by followSuccess or followFail; while it is
     * set, taps on the follow button only show a toast.
     */
    private boolean changeFollow = false;//接口正在请求中


    /**
     * Stores only the audience flag; no room id or LiveItem is put into the arguments.
     */
    public static LiveRoomInfoFragment getInstance(boolean position) {
        LiveRoomInfoFragment fragment = new LiveRoomInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_AUDIENCE, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The position argument is the audience flag: true selects the audience layout in getLayoutId.
     */
    public static LiveRoomInfoFragment getInstance(boolean position, LiveItem liveItem, Long roomId) {
        LiveRoomInfoFragment fragment = new LiveRoomInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_AUDIENCE, position);
        bundle.putLong(EXTRA_ROOM_ID, roomId);
        bundle.putParcelable(EXTRA_ROOM_LIVE_ITEM, liveItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // A missing flag is treated as audience mode.
        isAudience = getArguments().getBoolean(EXTRA_IS_AUDIENCE, true);
        // getLong gives 0 when no room id was stored.
        roomId = getArguments().getLong(EXTRA_ROOM_ID);
        mLiveItem = getArguments().getParcelable(EXTRA_ROOM_LIVE_ITEM);
    }


    @Override
    protected void initConfig() {
        super.initConfig();
        onlineCount = 999;
        loadUserInfoKey = String.valueOf(System.currentTimeMillis());
        // Registers the gift refresh listener this early so it is in place before any view work;
        // onDestroy removes it.
        childRequest();
    }

    @Override
    protected int getLayoutId() {
        return isAudience ? R.layout.layout_live_audience_room_info : R.layout.layout_live_captrue_room_info;
    }

    @Override
    protected LiveRoomInfoFragmentPresenter initInjector() {
        return new LiveRoomInfoFragmentPresenterImpl();
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected void initView(View view) {
        live_bar_title = view.findViewById(R.id.live_bar_title);
        toLiveDetail = view.findViewById(R.id.live_bar_title_more);
        master_head = view.findViewById(R.id.master_head);
        master_name = view.findViewById(R.id.master_name);
        master_vocation = view.findViewById(R.id.master_vocation);
        master_follow_state = view.findViewById(R.id.master_follow_state);

        liveGiftCount = view.findViewById(R.id.live_gift_count);
        tvOnlineCount = view.findViewById(R.id.online_count_text);
        tvRoomName = view.findViewById(R.id.room_name);
        tRoomChronometer = view.findViewById(R.id.live_chronometer);
        giveGiftTops = view.findViewById(R.id.rv_room_member);

        initRecycleView();
        // tvMasterName is bound only in audience mode and points at the same view as master_name.
        if (isAudience) {
            tvMasterName = view.findViewById(R.id.master_name);
        }


        master_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns when SingleClickUtil does not report a single click, so repeated taps do
                // not open several loaders.
                if (!SingleClickUtil.isSingleClick(v)) return;

                // The key passed here matches the LiveEventBus channel observed in initData, where
                // a TeacherDetail posted under it opens UserTeacherActivity.
                Intent extrasIntent = LoadUserInfoActivity.createTeacherIntent(getActivity(), mLiveItem.getTeacherId(), loadUserInfoKey);
                openActivity(extrasIntent);
            }
        });
        //跳转直播详情
        toLiveDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_bundle_live", mLiveItem);
                openActivity(LiveIntroduceActivity.class, bundle);
            }
        });

        //关注用户
        master_follow_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeFollow) {
                    //关注了用户，正在接口请求中
                    showToast("请稍后!!!接口请求中");
                    return;
                }
                changeFollow = true;
                // Asks for the opposite of the current state; userFollow itself changes only when
                // followSuccess reports back.
                mPresenter.setFollowUser(mLiveItem.getTeacherId(), !userFollow);
            }
        });
    }


    @Override
    protected void initData(View view) {
        super.initData(view);
        // Registered after loadUserInfoKey was set in initConfig, because the key names the
        // channel.
        LiveEventBus.get(loadUserInfoKey, TeacherDetail.class).observeForever(observer);
    }


    /**
     * 打开老师信息界面
     *
     * @param teacherDetail
     */
    private void openTeachActivity(@Nullable TeacherDetail teacherDetail) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_extras_detail", teacherDetail);
        openActivity(UserTeacherActivity.class, bundle);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the forever observer, which would otherwise stay attached after the view is
        // gone.
        LiveEventBus.get(loadUserInfoKey).removeObserver(observer);
        // Clears the gift hook installed in onActivityCreated so later gift events no longer reach
        // this fragment.
        MappingLiveHolder.setGiftGiveRequest(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener installed by childRequest.
        NimUIKit.setLiveRequestDataListener(null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != mPresenter) {
            mPresenter.getTeacherDetail(mLiveItem.getTeacherId());//获取当前用户老师的信息
        }
        initGiveTopsGift();
        initRoomInfo();
        //直接获取礼物业务分发信息
        MappingLiveHolder.setGiftGiveRequest(new MappingRequest<Integer>() {
            @Override
            public void request(Integer code) {
                initGiveTopsGift();
            }
        });
    }


    /**
     * Requests the top gift givers and the gift total for this live item; the results come back
     * through initGiveTops and initLiveGiftSum. It runs at start and whenever either gift hook
     * fires.
     */
    public void initGiveTopsGift() {
        if (null != mPresenter) {
            mPresenter.giveTopsGift(mLiveItem.getId());
        }
        //初始化礼物总数
        if (null != mPresenter) {
            mPresenter.giveCensusGift(mLiveItem.getId(), null);
        }
    }


    private void initRoomInfo() {
        live_bar_title.setText(mLiveItem.getTitle());
        // startTime is in seconds, so it is scaled to milliseconds and the elapsed wall time is
        // subtracted from elapsedRealtime. For example, if the stream started 90 s ago, the base
        // is elapsedRealtime minus 90000 and the chronometer shows 01:30.
        tRoomChronometer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - mLiveItem.getStartTime() * 1000L));
        tRoomChronometer.start();

        //初始化当前用户是否关注该老师
        mPresenter.getFriendFollowed(mLiveItem.getTeacherId());
    }


    private void initRecycleView() {
        giveGiftTopsAdapter = new GiveGiftTopsAdapter(getContext());
        giveGiftTops.setAdapter(giveGiftTopsAdapter);
        // Horizontal list of top givers; tapping an entry shows that giver's user name in a toast.
        giveGiftTops.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));


        giveGiftTopsAdapter.setNormalListener(new NormalListener<UserGiftGiveTops>() {
            @Override
            public void Result(UserGiftGiveTops userGiftGiveTops) {
                showToast(userGiftGiveTops.getUserName());
            }
        });

    }


    // 更新列表
    public void updateMember(List<ChatRoomMember> addMember) {
        // Uses only the list size as the count; the members are not copied into data.
        onlineCount = addMember.size();
        tvOnlineCount.setText("观看人数 999+ 人");
    }


    // 更新聊天室信息
    public void refreshRoomInfo(ChatRoomInfo mRoomInfo) {
        // The room's online count replaces any count built up from notifications.
        onlineCount = mRoomInfo.getOnlineUserCount();
        tvOnlineCount.setText("观看人数 999+ 人");
        tvRoomName.setText("房间号:" + mRoomInfo.getRoomId());
    }

    // 收到通知处理
    public void onReceivedNotification(ChatRoomNotificationAttachment attachment) {
        // Reads only the first target account and nick, so a notification naming several members
        // is handled as if it named one; get(0) throws on an empty list.
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(attachment.getTargets().get(0));
        member.setNick(attachment.getTargetNicks().get(0));

        // The broadcaster's own enter and exit notifications are ignored, while in audience mode
        // the viewer's own are counted.
        if (!isAudience && member.getAccount().equals(DemoCache.getAccount())) {
            //主播模式下忽略自己的通知
            return;
        }
        switch (attachment.getType()) {
            case ChatRoomMemberIn:
                // addMember returns false for an account already in data, so a repeated enter
                // notification does not raise the count twice.
                boolean IdDemo = addMember(member);
                if (IdDemo) {
                    onlineCount++;
                    tvOnlineCount.setText("观看人数 999+ 人");
                }
                break;
            case ChatRoomMemberExit:
            case ChatRoomMemberKicked:
                // The counter is lowered even when the account was not found in data.
                removeMember(member);
                onlineCount--;
                tvOnlineCount.setText("观看人数 999+ 人");
                break;
            case ChatRoomMemberMuteAdd:
                // Only the flag on this temporary member is set; updateSingleMember copies it onto
                // the stored entry with the same account.
                member.setMuted(true);
                updateSingleMember(member);
                break;
            case ChatRoomMemberMuteRemove:
                member.setMuted(false);
                updateSingleMember(member);
                break;
            default:
                break;
        }
    }


    // 成员进入列表
    public boolean addMember(ChatRoomMember member) {
        // Linear scan comparing accounts; with a list of n members, each enter costs n
        // comparisons.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getAccount().equals(member.getAccount())) {
                return false;
            }
        }
        data.add(member);
        return true;
    }

    // 成员退出列表
    public void removeMember(ChatRoomMember member) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getAccount().equals(member.getAccount())) {
                // The break right after the removal keeps the index loop from continuing over the
                // shifted list, and at most one entry is removed.
                data.remove(i);
                break;
            }
        }
    }

    // 更新列表
    public void updateSingleMember(ChatRoomMember member) {
        for (int i = 0; i < data.size(); i++) {
            ChatRoomMember m = data.get(i);
            if (m.getAccount().equals(member.getAccount())) {
                // The stored entry is updated, then moved: muted entries go to the front and
                // unmuted ones to the end. For example, muting C in [A, B, C] gives [C, A, B], and
                // then unmuting A gives [C, B, A]. The break below is required because the list
                // has just been changed.
                m.setMuted(member.isMuted());
                data.remove(m);
                if (member.isMuted()) {
                    // 如果设置禁言，则排到最前
                    data.add(0, m);
                } else {
                    data.add(m);
                }
                break;
            }
        }
    }

    @Override
    public void followSuccess(boolean userFollow) {
        // Stores the server-confirmed state, re-enables the button, and switches its background
        // and text to match.
        this.userFollow = userFollow;
        changeFollow = false;
        //这里更新以下按钮的样式就可以
        master_follow_state.setBackgroundResource(userFollow ? R.drawable.shape_oval_solid_back20_r12 : R.drawable.shape_oval_solid_ffcc00_r12);
        master_follow_state.setText(userFollow ? "已关注" : "关注");
    }

    @Override
    public void followFail(String message) {
        // Only re-enables the button; userFollow keeps its old value, so the next tap sends the
        // same request again.
        changeFollow = false;
        showToast(message);
    }

    @Override
    public void initGiveTops(List<UserGiftGiveTops> data) {
        giveGiftTopsAdapter.setData(data);
    }

    @Override
    public void initLiveGiftSum(int sum) {
        // The raw sum is formatted by ReckonUtils.PriceConvert before it is shown with the coin
        // unit.
        liveGiftCount.setText("礼物   " + ReckonUtils.PriceConvert(sum) + " 币");
    }


    /**
     * This overload is the presenter callback; it leaves the views unchanged when the account or
     * its extra is null.
     */
    @Override
    public void initRoomInfo(AccountInfo accountInfo) {
        //初始化房间直播基础信息
        if (accountInfo != null) {
            if (accountInfo.getExtra() != null) {
                UserWeChatInfo userWeChatInfo = accountInfo.getExtra();
                GlideUtils.loadAvatar(getActivity(), userWeChatInfo.getTrueAvatar(), master_head);
                master_name.setText(userWeChatInfo.getTrueName());
                master_vocation.setText(userWeChatInfo.getJobPosition());
            }
        }
    }


    @Override
    public void initRoomTeacherInfo(TeacherDetail teacherDetail) {
        // Fills the same avatar, name and job views as initRoomInfo(AccountInfo), so whichever
        // callback arrives last decides what is shown.
        if (teacherDetail != null) {
            //查询主播信息
            GlideUtils.loadAvatar(getActivity(), teacherDetail.getAvatar(), master_head);
            master_name.setText(teacherDetail.getName());
            master_vocation.setText(teacherDetail.getJobPosition());
        }
    }



    /**
     * 处理子布局的请求事件信息
     */
    private void childRequest() {
        // The statisticsGift callback reloads the ranking and the total through initGiveTopsGift,
        // the same path as the MappingLiveHolder hook.
        NimUIKit.setLiveRequestDataListener(new LiveRequestDataListener() {
            @Override
            public void statisticsGift() {
                initGiveTopsGift();
            }
        });
    }


}
