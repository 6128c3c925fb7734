/*
 * Shows a user's profile page: header fields from the AccountInfo passed in the intent, four
 * counters that open related pages, and a list of follow entries with pull-to-refresh and
 * load-more. initBundle reads the account, bindView finds the views and wires listeners, and
 * bindEvent then fills the header, so both the account and the views must be ready by then.
 * Refresh, load-more and the loading layout's reload all call initLoading, with refresh first
 * resetting pager to 0. refreshLoadingFinish reads mRefreshLoading to decide which animation to
 * stop. Rows of the list are drawn by the inner FollowAdapters from UserBaseInfo items.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.CustomDecoration;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.UserBaseInfo;
import com.obtelor.wukong.bean.UserWeChatInfo;
import com.obtelor.wukong.enum_tab.MainInteractEventTab;
import com.obtelor.wukong.utils.GlideUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weavey.loading.lib.LoadingLayout;

/**
 * 用户的个人主页
 */
public class UserNormalActivity extends BaseActivity {


    /**
     * 大的Loading
     */
    private LoadingLayout mLoadingLayout;
    /**
     * Drives both refresh and load-more; its callbacks set mRefreshLoading before loading.
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 个人信息
     */
    private CirclePhotoView userAvatar;
    private TextView userName, userVocation;
    private ImageView userGender;
    private TextView userIntro;

    /**
     * 功能容器
     */
    private LinearLayout courseView, collectView, questionsView, followView;
    private TextView courseCount, collectCount, questionsCount, followCount;

    /**
     * 容器
     */
    private RecyclerView mRecyclerView;

    private FollowAdapters followAdapters;

    /**
     * Read from the intent in initBundle and passed unchanged to every page opened from the header
     * counters; setTeacherInfo needs it to be non-null.
     */
    private AccountInfo currentUserInfo;

    /**
     * Records which gesture started the current load so refreshLoadingFinish stops the matching
     * animation; in the Init state neither animation is stopped.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Page index for the next request; refresh sets it back to 0.
     */
    private int pager = 0;

    /**
     * Shared by the four counter containers, which it tells apart by view id; each id maps to one
     * destination and carries currentUserInfo along, and an id not listed does nothing.
     */
    private View.OnClickListener meunClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.user_detail_header_normal_course_view:
                    Bundle bundle = new Bundle();
                    // Uses the same keys that UserOwnedCourseActivity declares as constants; the
                    // normal type makes that page list bought courses under the title 已购攻略.
                    bundle.putParcelable("intent_extra_account", currentUserInfo);
                    bundle.putSerializable("intent_extra_account_type", UserOwnedCourseActivity.ShowCourseType.normal);
                    openActivity(UserOwnedCourseActivity.class, bundle);
                    break;
                case R.id.user_detail_header_normal_collect_view:
                    // The collect, questions and follow pages open the same activity and differ
                    // only in the MainInteractEventTab value given to intentBundle.
                    openActivity(MainInteractEventActivity.class,
                            MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_COLLECT, currentUserInfo));
                    break;
                case R.id.user_detail_header_normal_questions_view:
                    openActivity(MainInteractEventActivity.class,
                            MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_MATTER, currentUserInfo));
                    break;
                case R.id.user_detail_header_normal_follow_view:
                    openActivity(MainInteractEventActivity.class,
                            MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_FOLLOW, currentUserInfo));
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_details_normal;
    }

    @Override
    protected MvpPresenter initInjector() {
        return null;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // If this extra is missing the field stays null, and setTeacherInfo then throws when
        // bindEvent calls it.
        this.currentUserInfo = getIntent().getParcelableExtra("intent_extras_detail");
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts in LoadMore, so a finish before any gesture stops the load-more animation; the
        // page index starts at 0.
        mRefreshLoading = RefreshLoading.LoadMore;
        pager = 0;
    }

    /**
     * 刷新或者加载动画结束
     */
    private void refreshLoadingFinish(boolean isError) {
        // Passing false tells SmartRefreshLayout the gesture failed, while no argument marks
        // success; the Init state matches no case, so nothing is finished then.
        switch (mRefreshLoading) {
            case Refresh:
                if (isError) {
                    mSmartRefreshLayout.finishRefresh(false);//刷新失败
                } else {
                    mSmartRefreshLayout.finishRefresh();//刷新成功
                }
                break;
            case LoadMore:
                if (isError)
                    mSmartRefreshLayout.finishLoadMore(false);
                else
                    mSmartRefreshLayout.finishLoadMore();
                break;
        }
    }

    @Override
    protected void bindView() {
        super.bindView();

        initBar();
        initLoadingView();
        initUserInfoView();
        initFollowContainer();
    }

    private void initBar() {
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserNormalActivity.this.finish();
            }
        });
    }

    private void initLoadingView() {
        mLoadingLayout = (LoadingLayout) findViewById(R.id.common_loading_layout);
        // Sets an initial status while views are bound; bindEvent later switches it to status 0.
        mLoadingLayout.setStatus(4);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // A reload keeps the current pager and mRefreshLoading values.
                initLoading();//重试
            }
        });

        mSmartRefreshLayout = this.findViewById(R.id.refresh_recycler_view);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // Pure scroll mode is off so the refresh header and load-more footer trigger their
        // callbacks instead of only bouncing.
        mSmartRefreshLayout.setEnablePureScrollMode(false);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves pager unchanged and only records the mode.
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 0 before loading.
                mRefreshLoading = RefreshLoading.Refresh;
                pager = 0;
                initLoading();
            }
        });
    }

    private void initUserInfoView() {
        this.userAvatar = this.findViewById(R.id.view_user_detail_header_avatar);
        this.userName = this.findViewById(R.id.view_user_detail_header_name);
        this.userGender = this.findViewById(R.id.view_user_detail_header_gender);
        this.userVocation = this.findViewById(R.id.view_user_detail_header_vocation);
        this.userIntro = this.findViewById(R.id.view_user_detail_header_intro);
        this.courseView = this.findViewById(R.id.user_detail_header_normal_course_view);
        this.courseCount = this.findViewById(R.id.user_detail_header_normal_course_count);
        this.collectView = this.findViewById(R.id.user_detail_header_normal_collect_view);
        this.collectCount = this.findViewById(R.id.user_detail_header_normal_collect_count);
        this.questionsView = this.findViewById(R.id.user_detail_header_normal_questions_view);
        this.questionsCount = this.findViewById(R.id.user_detail_header_normal_questions_count);
        this.followView = this.findViewById(R.id.user_detail_header_normal_follow_view);
        this.followCount = this.findViewById(R.id.user_detail_header_normal_follow_count);

        // All four containers share meunClickListener, which branches on their ids.
        this.courseView.setOnClickListener(meunClickListener);
        this.collectView.setOnClickListener(meunClickListener);
        this.questionsView.setOnClickListener(meunClickListener);
        this.followView.setOnClickListener(meunClickListener);
    }

    private void setTeacherInfo(AccountInfo user) {
        // Name, avatar, job and signature come only from the extra; when isHolderExtra is false
        // those views keep whatever the layout gave them, while gender is set in both cases.
        if (user.isHolderExtra()) {
            UserWeChatInfo extra = user.getExtra();
            GlideUtils.loadAvatar(this, extra.getTrueAvatar(), this.userAvatar);
            this.userName.setText(extra.getTrueName());
            this.userVocation.setText(extra.getJobPosition());
            this.userIntro.setText(extra.getSign());
        }
        // The gender type becomes the image's drawable level, so the icon's drawable can switch
        // its picture by that value.
        this.userGender.setImageLevel(user.getGenderType());
    }

    private void initFollowContainer() {
        mRecyclerView = this.findViewById(R.id.user_details_normal_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Draws the divider_indet15 drawable between rows of the vertical list.
        CustomDecoration dividerItemDecoration = new CustomDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_indet15));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // Rows inflate view_user_follow_state_normal, and the adapter starts with no data.
        followAdapters = new FollowAdapters(R.layout.view_user_follow_state_normal);
        followAdapters.openLoadAnimation(2);
        mRecyclerView.setAdapter(followAdapters);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Changes the status only when it is not already 0, then fills the header from the
        // intent's account; both steps rely on views found in bindView.
        if (mLoadingLayout.getStatus() != 0)
            mLoadingLayout.setStatus(0);
        setTeacherInfo(currentUserInfo);
    }

    private void initLoading() {

    }

    /**
     * Binds one UserBaseInfo per row: avatar, name, a role and mutual-follow label, and an action
     * button whose state follows isChange.
     */
    private class FollowAdapters extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> {

        public FollowAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserBaseInfo item) {
            CirclePhotoView imageView = (CirclePhotoView) helper.getView(R.id.interact_event_follow_avatar);
            GlideUtils.loadAvatar(UserNormalActivity.this.getContext(), item.getAvatar(), imageView);

            helper.setText(R.id.interact_event_follow_name, item.getName());
            // Builds the label as "#", the role, a space and the mutual text; for example a role
            // printing as A with isMutual true gives "#A 已互关".
            helper.setText(R.id.interact_event_follow_state, new StringBuilder()
                    .append("#")
                    .append(item.getRole())
                    .append(" ")
                    .append(item.isMutual() ? "已互关" : "未互关")
                    .toString());
            // While isChange is true the button is disabled and reads 取消中, so a pending cancel
            // cannot be tapped again; otherwise it is enabled and reads 取消关注.
            helper.setEnabled(R.id.interact_event_follow_action, !item.isChange());
            helper.setText(R.id.interact_event_follow_action, item.isChange() ? "取消中" : "取消关注");
            // Registers the button as a child view, so its taps go to the adapter's child-click
            // listener rather than counting as a row click.
            helper.addOnClickListener(R.id.interact_event_follow_action);
        }
    }

}
