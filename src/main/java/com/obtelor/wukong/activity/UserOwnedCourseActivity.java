/*
 * Lists courses in pages, either bought courses fetched with no account id or the courses of the
 * account id passed in, chosen by the ShowCourseType extra. initBundle reads the id and type,
 * bindView uses the type for the title and wires the refresh layout and list, and bindEvent starts
 * an automatic refresh. Each refresh or load-more goes through initLoading to the presenter, which
 * answers through getCourseSuccess or getCourseFail. pager and mRefreshLoading are shared across
 * these calls: they decide whether a response replaces or extends the list and which animation to
 * stop. Tapping a course opens its detail web page.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.UserOwnedCoursePresenter;
import com.obtelor.wukong.mPresenter.impl.UserOwnedCoursePresenterImpl;
import com.obtelor.wukong.mView.UserOwnedCourseView;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 用户拥有的课程页面
 */
public class UserOwnedCourseActivity extends BaseActivity<UserOwnedCoursePresenter> implements UserOwnedCourseView {

    private static final String TAG = "UserOwnedCourseActivity";

    /**
     * Keys for the extras read in initBundle: the account id is read as a long and the course type
     * as a Serializable ShowCourseType.
     */
    public static final String INTENT_EXTRA_ACCOUNT = "intent_extra_account";
    public static final String INTENT_EXTRA_ACCOUNT_TYPE = "intent_extra_account_type";

    /**
     * 当前标题
     */
    private TextView currentTitle;

    /**
     * 刷新控件
     */
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * 课程RecyclerView
     */
    private RecyclerView mRecyclerView;

    /**
     * 课程适配器
     */
    private CourseAdapters mCourseAdapters;

    /**
     * 当前用户ID
     */
    private Long user_id;
    /**
     * 展示课程类型
     */
    private ShowCourseType mShowCourseType;

    /**
     * Which gesture started the current request; refreshLoadingFinish stops only that animation,
     * and Init stops none.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Zero-based page for the next request: 0 replaces the list, higher pages append, and each
     * successful response moves it on by one.
     */
    private int pager = 0;

    @Override
    protected UserOwnedCoursePresenter initInjector() {
        return new UserOwnedCoursePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_owned_course;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // Falls back to 0 when the extra is missing or not a long; only the teache type sends this
        // id.
        this.user_id = getIntent().getLongExtra(INTENT_EXTRA_ACCOUNT, 0);
        // Must be present, because initBar and initLoading switch on it and switching on null
        // throws NullPointerException.
        this.mShowCourseType = (ShowCourseType) getIntent().getSerializableExtra(INTENT_EXTRA_ACCOUNT_TYPE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Stays Init until the first gesture; the autoRefresh in bindEvent switches it to Refresh.
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    /**
     * 刷新或者加载动画结束
     */
    private void refreshLoadingFinish(boolean isError) {
        // Passing false tells SmartRefreshLayout the gesture failed, while no argument marks
        // success.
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
        initRefreshing();
        initContainer();
    }

    private void initBar() {
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserOwnedCourseActivity.this.finish();
            }
        });
        this.currentTitle = this.findViewById(R.id.group_title_16_inset15_name);
        // normal pages list bought courses and teache pages list all courses of the account, and
        // the title follows the same choice.
        switch (mShowCourseType) {
            case normal:
                currentTitle.setText("已购攻略");
                break;
            case teache:
                currentTitle.setText("全部攻略");
                break;
        }
    }

    private void initRefreshing() {
        mSmartRefreshLayout = this.findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the page at the current pager, which the last success already
                // advanced.
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets pager so the response replaces the list instead of appending to
                // it.
                mRefreshLoading = RefreshLoading.Refresh;
                pager = 0;
                initLoading();
            }
        });
    }

    private void initContainer() {
        mRecyclerView = this.findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCourseAdapters = new CourseAdapters(R.layout.fragment_user_detail_teacher_course_item);
        mCourseAdapters.openLoadAnimation(2);
        mRecyclerView.setAdapter(mCourseAdapters);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops rapid repeat taps so one tap opens one detail page.
                if (!SingleClickUtil.isSingleClick(view)) {
                    return;
                }
                // The course comes from the adapter's current data at the tapped position, and its
                // id is passed to the detail page.
                CoursesItem item = mCourseAdapters.getItem(position);
                CourseDetailsWebActivity.start(UserOwnedCourseActivity.this, item.getId());
            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // autoRefresh runs the refresh listener, so the first load goes through onRefresh with
        // pager 0 and Refresh mode.
        mSmartRefreshLayout.autoRefresh();
    }

    private void initLoading() {
        // Each branch skips the request when there is no presenter.
        switch (mShowCourseType) {
            case normal:
                if (mPresenter != null)
                    mPresenter.mineBoughtsCourse(pager);
                break;
            case teache:
                if (mPresenter != null)
                    mPresenter.courseArray(user_id, pager);
                break;
        }
    }

    @Override
    public void getCourseSuccess(List<CoursesItem> list) {
        // Every success goes through initAdapterState, so paging state changes in one place.
        initAdapterState(mCourseAdapters, list);
    }

    /**
     * Trace: a refresh sets pager to 0, and a full page of PAGE_LIMIT items replaces the list and
     * moves pager to 1; a load-more then asks for page 1 and appends, and if fewer than PAGE_LIMIT
     * items arrive the footer shows no more data and pager becomes 2.
     */
    private void initAdapterState(BaseQuickAdapter adapter, List<CoursesItem> list) {
        // Null and empty are treated alike; null never reaches size() below because the || test
        // stops first.
        boolean isEmpty = list == null || list.isEmpty();
        if (pager == 0) {
            // Page 0 replaces the data, which clears old rows on refresh; a null or empty page 0
            // leaves the list empty.
            adapter.setNewData(list);
        } else {
            // On later pages an empty response adds nothing.
            if (!isEmpty) adapter.addData(list);
        }

        refreshLoadingFinish(false);

        // 少于一页（10条）时视为没有更多数据
        if (isEmpty || list.size() < HttpManager.PAGE_LIMIT)
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        // Advances even after an empty or short page, so the next request asks for the following
        // page.
        pager++;
    }

    @Override
    public void getCourseFail(String message) {
        // pager is not advanced on failure, so the next load-more asks for the same page again.
        showToast(message);
        refreshLoadingFinish(true);
    }

    /**
     * Binds one CoursesItem per row: cover, VIP name, title, creation date, sales count and price.
     */
    private class CourseAdapters extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public CourseAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            /**
             * 课程封面
             */
            RCImageView imageView = (RCImageView) helper.getView(R.id.fragment_user_homepage_teacher_course_item_cover);
            GlideUtils.loadAvatar(UserOwnedCourseActivity.this, item.getCoverImage(), imageView);

            /**
             * 会员名称
             */
            helper.setText(R.id.fragment_user_homepage_teacher_course_item_grade, item.getVipName());

            /**
             * 课程标题
             */
            helper.setText(R.id.fragment_user_homepage_teacher_course_item_title, item.getTitle());

            /**
             * 创建时间
             */
            helper.setText(R.id.fragment_user_homepage_teacher_course_item_time, TimeUtils.timestamp_YMD(item.getCreateTime()));

            /**
             * 参与人数
             */
            helper.setText(R.id.fragment_user_homepage_teacher_course_item_join, getString(R.string.study_total, item.getSale()));

            /**
             * 课程价格
             */
            helper.setText(R.id.fragment_user_homepage_teacher_course_item_price, item.isCurrentFree() ? "免费" : getString(R.string.price_total, ReckonUtils.PriceConvert(item.getPrice())));
            // Both the text and the color test isCurrentFree, so they stay in step: free courses
            // show 免费 in color_666666, and paid ones show the converted price in color_ff4200.
            helper.setTextColor(R.id.fragment_user_homepage_teacher_course_item_price, getResources().getColor(item.isCurrentFree() ? R.color.color_666666 : R.color.color_ff4200));
        }
    }

    /**
     * Selects the data source and title: normal for bought courses, teache for the courses of
     * user_id.
     */
    public enum ShowCourseType {
        teache, normal
    }
}
