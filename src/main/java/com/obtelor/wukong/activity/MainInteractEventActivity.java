/*
 * Shows one of four paged lists, chosen by the MainInteractEventTab passed in the launch intent:
 * LiveItem cards in a two-column grid under a header for the first EntityActive, collected
 * courses, question activity, or followed users. initBundle reads the tab and the optional
 * account. bindView builds the header and the list for that tab, and bindEvent starts an automatic
 * refresh that reaches initLoading through the refresh listener. The presenter answers through the
 * MainInteractEventView callbacks, which fill the adapter, close the indicator recorded in
 * mRefreshLoading and advance pager. A TeacherDetail posted on the event-bus key created in
 * initData opens the teacher screen.
 */
package com.obtelor.wukong.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.CustomDecoration;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.GridSpacingItemDecoration;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.ActivitiesMaster;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.MeSubscribe;
import com.obtelor.wukong.bean.QuestionsDynamic;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.bean.UserBaseInfo;
import com.obtelor.wukong.enum_tab.MainInteractEventTab;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.MainInteractEventPresenter;
import com.obtelor.wukong.mPresenter.impl.MainInteractEventPresenterImpl;
import com.obtelor.wukong.mView.MainInteractEventView;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.obtelor.wukong.web.EntityActiveEnrollActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MainInteractEventActivity extends BaseActivity<MainInteractEventPresenter> implements MainInteractEventView {

    private final static String TAG_ = "MainInteractEventActivi";

    /**
     * Extra key shared by intentBundle and initBundle for the optional AccountInfo; when it is
     * absent, getMyFollows receives null instead of an account id.
     */
    private static final String INTENT_BUNDLE_ACCOUNT = "intent_bundle_account";

    private LinearLayout barLeft;
    private TextView titleNme;
    private MainInteractEventTab eventTab;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private AccountInfo otherAccount;
    /**
     * True only when an account extra was supplied at launch; only the follow tab reads it.
     */
    private boolean isCheckOtherUser = false;
    private CollectAdapters mCollectAdapters;

    /**
     * Builds launch extras with no account, so the follow tab requests with a null user id.
     */
    public static Bundle intentBundle(MainInteractEventTab parameter) {
        return intentBundle(parameter, null);
    }

    /**
     * The tab goes under the "parameter" key as a Serializable and the account, possibly null, as
     * a Parcelable; initBundle reads both back with the same keys.
     */
    public static Bundle intentBundle(MainInteractEventTab parameter, AccountInfo account) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("parameter", parameter);
        bundle.putParcelable(INTENT_BUNDLE_ACCOUNT, account);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_interact_event_cat;
    }

    /**
     * Records whether the request in flight came from a pull-to-refresh or a load-more, so
     * refreshLoadingFinish closes the matching indicator; while it is Init, neither indicator is
     * closed.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Zero-based page index sent with every request. It is reset to 0 on refresh and incremented
     * only after a successful response, so a failed load-more retries the same page.
     */
    private int pager = 0;
    /**
     * Event-bus channel key for this instance, also handed to LoadUserInfoActivity when a followed
     * user is opened.
     */
    private String loadUserInfoKey;

    @Override
    protected MainInteractEventPresenter initInjector() {
        return new MainInteractEventPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        eventTab = (MainInteractEventTab) getIntent().getSerializableExtra("parameter");
        otherAccount = getIntent().getParcelableExtra(INTENT_BUNDLE_ACCOUNT);
        isCheckOtherUser = null != otherAccount;

    }

    @Override
    protected void initData() {
        super.initData();
        // Resets paging so that the first response after start replaces the adapter contents.
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;

        // Derived from the current time in milliseconds, so each instance normally listens on its
        // own channel.
        loadUserInfoKey = String.valueOf(System.currentTimeMillis());
        Log.i(TAG_, "initData: loadUserInfoKey = " + loadUserInfoKey);

    }

    @Override
    protected void bindView() {
        super.bindView();
        barLeft = findViewById(R.id.bar_custom_icon_left_view);
        titleNme = findViewById(R.id.group_title_16_inset15_name);

        // The header views are filled only for the subscribe tab, by initSubscribeHeader.
        initHeaderView();

        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh);
        mRecyclerView = findViewById(R.id.refresh_recycler_view);

        // initContainerView switches on eventTab, so initBundle must already have set it.
        initContainerView();
    }

    private LinearLayout headerView;
    private RCImageView cover;
    private TextView headerTime;
    private TextView title;
    private TextView subscribeState;
    private CirclePhotoView avatar;
    private TextView author_name;
    private TextView author_jp;
    private TextView Address;
    private TextView join;

    private void initHeaderView() {
        headerView = findViewById(R.id.main_interact_event_subscribe_header_view);
        cover = findViewById(R.id.interact_event_subscribe_header_pic);
        headerTime = findViewById(R.id.interact_event_subscribe_header_time);
        title = findViewById(R.id.interact_event_subscribe_header_title);
        subscribeState = findViewById(R.id.interact_event_subscribe_header_state);
        avatar = findViewById(R.id.interact_event_subscribe_header_author_avatar);
        author_name = findViewById(R.id.interact_event_subscribe_header_author_name);
        author_jp = findViewById(R.id.interact_event_subscribe_header_author_jp);
        Address = findViewById(R.id.interact_event_subscribe_header_add);
        join = findViewById(R.id.interact_event_subscribe_header_join);
    }

    private void initContainerView() {
        // Both gestures are enabled for every tab; the listener below only records the mode and
        // the page, and leaves the request to initLoading.
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);

        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps pager as it was advanced by the last successful response.
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                // A refresh restarts at page 0, which makes initAdapterState replace rows rather
                // than append them.
                pager = 0;
                initLoading();
            }
        });

        // Only the adapter for this tab is created; the other adapter fields stay null.
        switch (eventTab) {
            case EVENT_SUBSCRIBE:
                initSubscribeAdapter();
                break;
            case EVENT_COLLECT:
                initCollectView();
                break;
            case EVENT_MATTER:
                initQuestionsView();
                break;

            case EVENT_FOLLOW:
                initFollowView();
                break;
        }
    }

    private SubscribeAdapter subscribeAdapter;

    private void initSubscribeAdapter() {
        // Sets 15dp side padding and 20dp bottom padding around a two-column grid, with 15dp
        // spacing added by the decoration.
        mRecyclerView.setPadding(DensityUtil.dp2px(this,15),0,DensityUtil.dp2px(this,15),DensityUtil.dp2px(this,20));
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                DensityUtil.dp2px(this,15), false));
        subscribeAdapter = new SubscribeAdapter(R.layout.view_home_chat_room_item);
        subscribeAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(subscribeAdapter);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens LiveBuyActivity with the live item's id, converted to a string, under
                // intent_extra_live_key.
                LiveItem item = subscribeAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_live_key", String.valueOf(item.getId()));
                openActivity(LiveBuyActivity.class, bundle);
            }
        });

    }

    private void initCollectView() {
        mRecyclerView.setPadding(DensityUtil.dp2px(this,15),0,DensityUtil.dp2px(this,15),DensityUtil.dp2px(this,20));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws the divider_indet15 drawable between rows; the follow list uses the same
        // decoration.
        CustomDecoration decor = new CustomDecoration(getContext(), 1);
        decor.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_indet15));
        mRecyclerView.addItemDecoration(decor);

        mCollectAdapters = new CollectAdapters(R.layout.view_main_interact_event_collect_normal);
        mCollectAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mCollectAdapters);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When SingleClickUtil.isSingleClick rejects the tap, nothing opens.
                if (!SingleClickUtil.isSingleClick(view))
                    return;

                CoursesItem item = mCollectAdapters.getItem(position);
                // Opens the course detail page by the collected course's id.
                CourseDetailsWebActivity.start(MainInteractEventActivity.this, item.getId());
                
            }
        });
    }

    private QuestionsDynamicAdapters questionsDynamicAdapters;

    private void initQuestionsView() {
        // The question and follow lists use no side padding, only 20dp at the bottom.
        mRecyclerView.setPadding(0,0,0,DensityUtil.dp2px(this,20));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionsDynamicAdapters = new QuestionsDynamicAdapters(R.layout.view_main_interact_event_matter_normal);
        questionsDynamicAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(questionsDynamicAdapters);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionsDynamic dynamic = questionsDynamicAdapters.getItem(position);
                Bundle bundle = new Bundle();
                // The question id is passed as a long under intent_extra.
                bundle.putLong("intent_extra", dynamic.getQuestionId());
                openActivity(MainExploreFragmentQuestionsDetailActivity.class, bundle);
            }
        });
    }

    private FollowAdapters mFollowAdapters;

    private void initFollowView() {
        mRecyclerView.setPadding(0,0,0,DensityUtil.dp2px(this,20));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        CustomDecoration decor = new CustomDecoration(getContext(), 1);
        decor.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_indet15));
        mRecyclerView.addItemDecoration(decor);
        mFollowAdapters = new FollowAdapters(R.layout.view_user_follow_state_normal);
        mFollowAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mFollowAdapters);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view))
                    return;

                UserBaseInfo item = mFollowAdapters.getItem(position);
                // The screen opened for the user receives loadUserInfoKey, the same key whose
                // TeacherDetail channel this activity observes.
                Intent intent = LoadUserInfoActivity.createTeacherIntent(MainInteractEventActivity.this, item.getUserId(),
                        loadUserInfoKey);

                openActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the follow action button reaches here, because FollowAdapters registers
                // just that child for clicks.
                if (view.getId() == R.id.interact_event_follow_action) {
                    UserBaseInfo info = mFollowAdapters.getItem(position);
                    // Setting the change flag before the request makes convert disable and relabel
                    // the button, so a second tap cannot send another request. The row is removed
                    // later, in pushFollows, once the presenter reports back.
                    mFollowAdapters.getItem(position).setChange(true);
                    mFollowAdapters.notifyItemChanged(position);
                    mPresenter.pushFollow(position, info.getUserId(), true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // observeForever is not tied to the lifecycle, so the observer must be removed here.
        // Otherwise it keeps receiving events and calling openActivity after this activity is
        // gone.
        LiveEventBus.get(loadUserInfoKey, TeacherDetail.class).removeObserver(observer);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        barLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainInteractEventActivity.this.finish();
            }
        });
        titleNme.setText(eventTab.getTabTitle());
        // autoRefresh fires onRefresh, which loads page 0 for the tab, so no separate first
        // request is made.
        mSmartRefreshLayout.autoRefresh();

        // Registered here and removed in onDestroy with the same key and the same observer
        // instance.
        LiveEventBus.get(loadUserInfoKey, TeacherDetail.class).observeForever(observer);
    }

    /**
     * Runs for each TeacherDetail posted on this instance's key, including null, and opens the
     * teacher screen with it.
     */
    private Observer<TeacherDetail> observer = new Observer<TeacherDetail>() {
        @Override
        public void onChanged(@Nullable TeacherDetail teacherDetail) {
            Log.i(TAG_, " loadUserInfoKey  LiveEventBus = " + loadUserInfoKey);
            openTeachActivity(teacherDetail);
        }
    };

    private void openTeachActivity(@Nullable TeacherDetail teacherDetail) {
        Bundle bundle = new Bundle();
        // The detail, possibly null, travels as a Parcelable under intent_extras_detail.
        bundle.putParcelable("intent_extras_detail", teacherDetail);

        openActivity(UserTeacherActivity.class, bundle);
    }

    private void initLoading() {
        switch (eventTab) {
            case EVENT_SUBSCRIBE:
                mPresenter.getCourseSubscribe(pager);
                break;
            case EVENT_COLLECT:
                mPresenter.getCollectArray(pager);
                break;

            case EVENT_MATTER:
                mPresenter.getQuestionsDynamic(pager);
                break;
            case EVENT_FOLLOW:
                // For the follow tab, the other user's id is sent when an account was supplied at
                // launch; otherwise null is sent.
                mPresenter.getMyFollows(isCheckOtherUser ? otherAccount.getId() : null, pager);
                break;
        }
    }

    /**
     * When nodata is true, the indicator is closed as failed. In Init mode neither branch runs, so
     * nothing is closed.
     */
    private void refreshLoadingFinish(boolean nodata) {
        switch (mRefreshLoading) {
            case Refresh:
                if (nodata) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;

            case LoadMore:
                if (nodata) {
                    mSmartRefreshLayout.finishLoadMore(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }


    /**
     * Used only by the subscribe tab, which always passes true. The first response therefore marks
     * no more data, and load-more stops after one page.
     */
    private void refreshComplete(boolean complete) {
        refreshLoadingFinish(false);
        if (complete) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // pager advances here even though the subscribe response is not paged.
        pager++;
    }

    @Override
    public void getCourseSubscribeSuccess(MeSubscribe meSubscribe) {
        // A null response still closes the indicator through refreshComplete.
        if (null != meSubscribe) {
            List<EntityActive> activities = meSubscribe.getActivities();
            //只取第一个默认显示
            if (null != activities && !activities.isEmpty()) {
                initSubscribeHeader(activities.get(0));
            }

            List<LiveItem> lives = meSubscribe.getLives();
            // An empty or null lives list leaves the grid's current rows unchanged, unlike
            // initAdapterState, which clears the list on page 0.
            if (null != meSubscribe.getLives() && !meSubscribe.getLives().isEmpty()) {
                subscribeAdapter.setNewData(lives);
            }
        }
        refreshComplete(true);
    }

    private void initSubscribeHeader(final EntityActive entityActive) {
        // Header fields are overwritten on every refresh. The author fields change only when
        // getMasterState is true; otherwise they keep earlier values.
        GlideUtils.load(entityActive.getCoverImage(),cover,R.mipmap.background_default_normal);
        headerTime.setText("时间" + TimeUtils.getYYYYMNDD(entityActive.getStartTime()));
        title.setText(entityActive.getTitle());
        // A bought activity shows the booked label and disables the button. Both the button and
        // the whole header open the enroll page for the activity id.
        subscribeState.setText(entityActive.isBought() ? "已预约" : "预约");
        subscribeState.setEnabled(!entityActive.isBought());
        if (entityActive.getMasterState()) {
            ActivitiesMaster master = entityActive.getMaster();
            GlideUtils.loadAvatar(getContext(), master.getAvatar(), avatar);
            author_name.setText(master.getName());
            author_jp.setText(master.getJp());
        }
        Address.setText(entityActive.getAddress());
        join.setText(getString(R.string.join_total, entityActive.getDatingUser()));

        // setOnClickListener replaces the previous listener, so after a refresh the clicks use the
        // newest activity.
        subscribeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntityActiveEnrollActivity.start(MainInteractEventActivity.this, entityActive.getId());
            }
        });

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntityActiveEnrollActivity.start(MainInteractEventActivity.this, entityActive.getId());
            }
        });

        // The header becomes visible only after an activity has been bound into it.
        headerView.setVisibility(View.VISIBLE);

    }

    @Override
    public void getCollectArraySuccess(List<CoursesItem> list) {
        // Uses the same paging path as the question and follow lists.
        initAdapterState(mCollectAdapters,list);
    }



    @Override
    public void getQuestionsDynamic(List<QuestionsDynamic> questionsDynamics) {
        initAdapterState(questionsDynamicAdapters,questionsDynamics);
    }

    @Override
    public void getMyFollows(List<UserBaseInfo> userBaseInfos) {
        initAdapterState(mFollowAdapters,userBaseInfos);
    }

    @Override
    public void pushFollows(int position, Long userId, boolean follow) {
        // Removes the unfollowed user's row, found by user id because earlier removals may have
        // shifted the position captured when the button was tapped.
        List<UserBaseInfo> data = mFollowAdapters.getData();
        for (int i = 0; i < data.size(); i++) {
            if (userId.equals(data.get(i).getUserId())) {
                mFollowAdapters.remove(i);
                return;
            }
        }
    }

    @Override
    public void loadingFail(String message) {
        refreshLoadingFinish(true);
        showToast(message);
    }

    /**
     * Shared by the collect, question and follow responses; raw types let one method fill any of
     * the three adapters.
     */
    private  void initAdapterState(BaseQuickAdapter mAdapter, List list) {
        // Example with a page limit of 10: a refresh with 10 rows sets them and leaves load-more
        // open, and pager goes from 0 to 1. A load-more with 4 rows appends them and marks no more
        // data, and pager goes from 1 to 2. nodata is tested first, so list.size() is never called
        // on null.
        boolean nodata = null == list || list.isEmpty();

        if (pager == 0) {
            // On page 0 the list replaces the contents even when it is null or empty, which clears
            // stale rows after a refresh.
            mAdapter.setNewData(list);
        } else if (!nodata) {
            mAdapter.addData(list);
        }
        // Always reports success here, even with no rows; an empty page shows up through the
        // no-more-data state instead.
        refreshLoadingFinish(false);
        // fewer than a full page of 10 means the end was reached
        if (nodata || list.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        pager++;
    }

    /**
     * Rows of followed users. The item's change flag disables and relabels the action button while
     * its request is pending.
     */
    private class FollowAdapters extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> {

        public FollowAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserBaseInfo item) {
            CirclePhotoView teacher_avatar = helper.getView(R.id.interact_event_follow_avatar);
            GlideUtils.loadAvatar(getContext(), item.getAvatar(), teacher_avatar);
            helper.setText(R.id.interact_event_follow_name, item.getName());
            // Role and mutual-follow state share one line, prefixed with #.
            helper.setText(R.id.interact_event_follow_state, "#" + item.getRole() + " " + (item.isMutual() ? "已互关" : "未互关"));
            helper.setEnabled(R.id.interact_event_follow_action, !item.isChange());
            helper.setText(R.id.interact_event_follow_action, item.isChange() ? "取消中" : "取消关注");
            // Registering the button for child clicks routes its taps to onItemChildClick in
            // initFollowView.
            helper.addOnClickListener(R.id.interact_event_follow_action);
        }
    }

    /**
     * Question rows show the asker's avatar and name, a relative time, answer and visit counts,
     * the question and its answer text.
     */
    private class QuestionsDynamicAdapters extends BaseQuickAdapter<QuestionsDynamic, BaseViewHolder> {
        public QuestionsDynamicAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionsDynamic item) {
            CirclePhotoView avatar = helper.getView(R.id.interact_event_matter_avatar);
            GlideUtils.loadAvatar(getContext(), item.getUserAvatar(), avatar);
            helper.setText(R.id.interact_event_matter_author, item.getUserName());
            helper.setText(R.id.interact_event_matter_time, TimeUtils.getTimeBefore(item.getCreateTime()));
            helper.setText(R.id.interact_event_matter_join, getString(R.string.join_questions_total, item.getAnswerCount(), item.getVisit()));
            helper.setText(R.id.interact_event_matter_content, item.getQuestion());
            helper.setText(R.id.interact_event_matter_reply, item.getAnswer());
        }
    }

    /**
     * Course rows show the cover with a default placeholder, the title, the creator, a learner
     * count from getSale and the relative creation time.
     */
    private class CollectAdapters extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public CollectAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView pic = helper.getView(R.id.interact_event_collect_pic);
            GlideUtils.load(item.getCoverImage(), pic, R.mipmap.background_default_normal);
            helper.setText(R.id.interact_event_collect_content, item.getTitle());
            CirclePhotoView avatar = helper.getView(R.id.interact_event_collect_avatar);
            GlideUtils.loadAvatar(getContext(), item.getCreateUserAvatar(), avatar);
            helper.setText(R.id.interact_event_collect_name, item.getCreateUserName());
            helper.setText(R.id.interact_event_collect_join, item.getSale() + "人已学习");
            helper.setText(R.id.interact_event_collect_time, TimeUtils.getTimeBefore(item.getCreateTime()));
        }
    }

    private class SubscribeAdapter extends BaseQuickAdapter<LiveItem, BaseViewHolder> {
        public SubscribeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveItem item) {
            // Grid cards load the cover through Glide with background_default_zfx as the
            // placeholder, and format the start hour through the live_play string.
            RCImageView pic = helper.getView(R.id.home_chat_room_item_pic);
            TextView text_title = helper.getView(R.id.home_chat_room_item_title);
            TextView author_name = helper.getView(R.id.home_chat_room_item_author_name);
            TextView enroll = helper.getView(R.id.home_chat_room_item_enroll);
            TextView play_time = helper.getView(R.id.home_chat_room_item_time);
            ((RequestBuilder) Glide.with(MainInteractEventActivity.this)
                    .load(item.getCoverImage())
                    .placeholder(R.mipmap.background_default_zfx))
                    .into(pic);
            text_title.setText(item.getTitle());
            author_name.setText(item.getTeacherName());
            enroll.setText(getString(R.string.join_total, item.getBuyUser()));
            play_time.setText(getString(R.string.live_play, TimeUtils.getHour(item.getStartTime())));
        }

    }
}
