/*
 * Shows one category's courses as a three-column grid that pages in more items on pull-up and
 * reloads from the first page on pull-down. Each refresh or load-more gesture sets mRefreshLoading
 * and calls the presenter with the current sort, the book course category, the optional type id
 * and the pager index. The presenter answers through initContent or initContentFail. Those end the
 * matching gesture and, on success, advance pager so the next load-more asks for the following
 * page. Tapping a grid cell opens that course's detail web page.
 */
package com.obtelor.wukong.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.GridSpacingItemDecoration;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.rcui.RCImageView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CourseType;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.MainCollegeFragmentChildCategoryPresenter;
import com.obtelor.wukong.mPresenter.impl.MainCollegeFragmentChildCategoryPresenterImpl;
import com.obtelor.wukong.mView.MainCollegeFragmentChildCategoryView;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 全部课程 下分类
 */
public class CourseAllChildFragment extends BaseFragment<MainCollegeFragmentChildCategoryPresenter> implements MainCollegeFragmentChildCategoryView {

    private static final String TAG = "CourseAllChildFragment";

    /**
     * Read back from the arguments in initBundle. Its type id decides whether requests are
     * filtered by category.
     */
    private CourseType mCourseType;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private CourseBooksAdapter mCourseBooksAdapter;

    /**
     * Shared paging state: the sort sent with each request, which gesture started the request in
     * flight, and the zero-based page index the next request will ask for.
     */
    private CourseRelation.Sort currentSort = CourseRelation.Sort.normal;
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    private int pager = 0;

    /**
     * Only the course type under ARG_PARAMETER is read back, in initBundle.
     */
    public static CourseAllChildFragment newInstance(int mPager, CourseType mCourseType) {
        CourseAllChildFragment fragment = new CourseAllChildFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARG_PARAMETER", mCourseType);
        args.putInt("ARG_PARAMETER_1", mPager);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCourseType = getArguments().getParcelable("ARG_PARAMETER");
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Puts the paging state back to its starting values so the first automatic refresh begins
        // at page 0 with the default sort.
        currentSort = CourseRelation.Sort.normal;
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_smartrefresh_recyclerview;
    }

    /**
     * Ends only the gesture recorded in mRefreshLoading, passing false on failure so the header or
     * footer shows a failed state. While it is still Init, nothing is finished.
     */
    private void refreshLoadingFinish(boolean isFail) {
        switch (mRefreshLoading) {
            case Refresh:
                if (isFail) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (isFail) {
                    mSmartRefreshLayout.finishLoadMore(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.view_smart_refresh);
        initRefreshing();

        mRecyclerView = view.findViewById(R.id.refresh_recycler_view);

        // Three columns, matching the column count given to GridSpacingItemDecoration below so the
        // spacing is computed per column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setPadding(DensityUtil.dp2px(getActivity(), 15), 0, DensityUtil.dp2px(getActivity(), 15), DensityUtil.dp2px(getActivity(), 20));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.volume_10), false));

        mCourseBooksAdapter = new CourseBooksAdapter(R.layout.view_home_course_recom_item);
        mCourseBooksAdapter.openLoadAnimation(2);
        mRecyclerView.setAdapter(mCourseBooksAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops a tap that SingleClickUtil rejects for this view, so a fast double tap
                // does not open the detail page twice.
                if (!SingleClickUtil.isSingleClick(view)) return;
                CoursesItem coursesItem= (CoursesItem) mCourseBooksAdapter.getItem(position);
                CourseDetailsWebActivity.start(getActivity(), coursesItem.getId());
            }
        });
    }

    private void initRefreshing() {
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pager is not reset here; it was already advanced by the last successful page, so
                // this requests the next one.
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                // Resetting to 0 makes initAdapterState replace the grid's data instead of
                // appending.
                pager = 0;
                initLoading();
            }
        });
    }

    private void initLoading() {
        // A null, zero or negative type id sends null, which requests courses without a category
        // filter. For example, type id 0 falls to the else branch.
        if (mCourseType.getTypeId() != null && 0 < mCourseType.getTypeId()) {
            mPresenter.courseArray(currentSort.getCode(), CourseRelation.CourseCategory.book.getName(), mCourseType.getTypeId(), pager);
        } else {
            mPresenter.courseArray(currentSort.getCode(), CourseRelation.CourseCategory.book.getName(), null, pager);
        }
    }

    @Override
    protected MainCollegeFragmentChildCategoryPresenter initInjector() {
        return new MainCollegeFragmentChildCategoryPresenterImpl();
    }

    @Override
    public void initContent(List<CoursesItem> mCoursesItems) {
        initAdapterState(mCourseBooksAdapter, mCoursesItems);
    }

    private void initAdapterState(BaseQuickAdapter adapter, List<CoursesItem> mCoursesItems) {
        // On page 0 the list replaces the grid even when null or empty, which clears old items. On
        // later pages only a non-empty list is appended.
        boolean isEmpty = mCoursesItems == null || mCoursesItems.isEmpty();
        if (pager == 0) {
            adapter.setNewData(mCoursesItems);
        } else if (!isEmpty)
            adapter.addData(mCoursesItems);
        refreshLoadingFinish(false);
        // A page shorter than HttpManager.PAGE_LIMIT, or an empty one, is taken as the last page,
        // so the footer switches to no-more-data and load-more stops.
        if (isEmpty || mCoursesItems.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Advances even after an empty page, so pager always points at the page after the last
        // successful response.
        pager++;
    }

    @Override
    public void initContentFail(String mString) {
        showToast(mString);
        // pager is left unchanged on failure, so the next load-more retries the same page.
        refreshLoadingFinish(true);
    }

    @Override
    public void changeCourseSort(CourseRelation.Sort sort) {
        currentSort = sort;
        // autoRefresh runs the refresh listener, which resets pager to 0 and reloads with the new
        // sort.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Performs the first load through the same refresh path, so data arrives only once the
        // fragment is first shown.
        mSmartRefreshLayout.autoRefresh();
    }


    /**
     * Binds each course to a grid cell: cover image through Glide, VIP tag name, title and the
     * sale count shown as a learner count.
     */
    private class CourseBooksAdapter extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public CourseBooksAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView mIvItemPic;
            TextView mTvTips, mTvContent, mTvErolled;

            mIvItemPic = helper.getView(R.id.home_course_recom_item_pic);
            mTvTips = helper.getView(R.id.grade_mark_tips);
            mTvContent = helper.getView(R.id.home_course_recom_item_content);
            mTvErolled = helper.getView(R.id.home_course_recom_item_enroll);

            Glide.with(getActivity()).load(item.getCoverImage())
                    .into(mIvItemPic);
            mTvTips.setText(item.getVipName());

            mTvContent.setText(item.getTitle());
            mTvErolled.setText(item.getSale() + " 人已学习");
        }
    }
}
