/*
 * Shows one category page: a paged list of news course items loaded through the presenter and
 * shown by an inner BaseQuickAdapter. The parent pager fragment creates it with a position and
 * CourseType, and on attach it finds that parent so initView can register its root view and a
 * computed height with the parent's NestedViewPager. The first visibility resets the page index to
 * 0 and requests page 0. The presenter answers with initContent or initContentFail, and the list
 * footer then offers a tap that requests the next page or retries the same one.
 */
package com.obtelor.wukong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.CustomDecoration;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.SingleClickUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CourseType;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.MainCollegeFragmentChildCategoryPresenter;
import com.obtelor.wukong.mPresenter.impl.MainCollegeFragmentChildCategoryPresenterImpl;
import com.obtelor.wukong.mView.MainCollegeFragmentChildCategoryView;
import com.obtelor.wukong.mView.MainCollegeFragmentChildView;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.utils.HolderResetListener;
import com.obtelor.wukong.web.CourseDetailsWebActivity;

import java.util.List;

public class MainCollegeFragmentChildCategoryNews extends BaseFragment<MainCollegeFragmentChildCategoryPresenter> implements MainCollegeFragmentChildCategoryView {

    private final static String TAG = "MainCollegeChildCatBrie";

    /**
     * The index this page has in the parent pager, used as the key when registering with
     * setObjectForPosition.
     */
    private int currentPosition;

    private RecyclerView mRecyclerView;

    /**
     * The parent fragment cast in onAttachToContext; it stays null when there is no parent
     * fragment, and initView checks for that.
     */
    private MainCollegeFragmentChildView groupFragment;

    private CourseType mCourseType;

    /**
     * The page index sent with each request; it rises only after a non-empty response, so a retry
     * after a failure asks for the same page again.
     */
    private int pager;

    private MainCollegeFragmentChildCategoryNewsAdapter mainCollegeFragmentChildCategoryNewsAdapter;

    /**
     * The CourseType is stored as a Parcelable under "ARG_PARAMETER" and the position under
     * "ARG_PARAMETER_1"; initBundle reads both keys back.
     */
    public static MainCollegeFragmentChildCategoryNews newInstance(int currentPosition, CourseType course) {
        MainCollegeFragmentChildCategoryNews collegeFragmentChild = new MainCollegeFragmentChildCategoryNews();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_PARAMETER", course);
        bundle.putInt("ARG_PARAMETER_1", currentPosition);
        collegeFragmentChild.setArguments(bundle);
        return collegeFragmentChild;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fragment_recycler;
    }

    @Override
    protected MainCollegeFragmentChildCategoryPresenter initInjector() {
        return new MainCollegeFragmentChildCategoryPresenterImpl();
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected void onAttachToContext(Context context) {
        // The parent must implement MainCollegeFragmentChildView, or this cast throws
        // ClassCastException.
        groupFragment = (MainCollegeFragmentChildView) getParentFragment();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCourseType = getArguments().getParcelable("ARG_PARAMETER");
        currentPosition = getArguments().getInt("ARG_PARAMETER_1");
    }

    @Override
    protected void initView(View view) {
        // The window height minus fixed amounts totalling 200 and the action bar height; for
        // example a window of 1920 with a 150 action bar gives 1920 − 200 − 150 = 1570.
        int contentHeight = DensityUtil.getWindowHeight(getActivity()) - 50 - 45 - 55 - 45 - 5 - ImmersionBar.getActionBarHeight(this);

        if (groupFragment != null && groupFragment.getChildViewPager() != null) {
            groupFragment.getChildViewPager().setObjectForPosition(view, currentPosition, contentHeight);
        }

        mRecyclerView = view.findViewById(R.id.sticky_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CustomDecoration mItemDecoration = new CustomDecoration(getContext(), 1);
        mItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider_left15_right15));
        mRecyclerView.addItemDecoration(mItemDecoration);

        mainCollegeFragmentChildCategoryNewsAdapter = new MainCollegeFragmentChildCategoryNewsAdapter(R.layout.view_college_child_cat_briefed_fragment);
        mainCollegeFragmentChildCategoryNewsAdapter.openLoadAnimation(5);
        // The loading view shows while the adapter has no data, so it shows until the first
        // non-empty page replaces it.
        mainCollegeFragmentChildCategoryNewsAdapter.setEmptyView(BaseQuickAdapterHolder.loadingView(getActivity(), mRecyclerView));

        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps within SingleClickUtil's window on the same view are ignored; a valid tap
                // opens the course detail page with the item's id.
                if (!SingleClickUtil.isSingleClick(view)) return;
                CoursesItem item = mainCollegeFragmentChildCategoryNewsAdapter.getItem(position);
                CourseDetailsWebActivity.start(getActivity(), item.getId());
            }
        });

        mRecyclerView.setAdapter(mainCollegeFragmentChildCategoryNewsAdapter);
    }

    @Override
    protected void onFragmentFirstVisible() {
        pager = 0;
        initLoading();
    }

    private void initLoading() {
        // A positive typeId is sent as the category; a null, zero or negative typeId sends 1
        // instead. The current pager value is sent as the page.
        if (mCourseType.getTypeId() != null && 0L < mCourseType.getTypeId()) {
            mPresenter.courseArray(CourseRelation.CourseCategory.news.getName(), mCourseType.getTypeId(), pager);
        } else {
            mPresenter.courseArray(CourseRelation.CourseCategory.news.getName(), 1, pager);
        }
    }

    @Override
    public void initContent(List<CoursesItem> list) {
        initAdapterState(mainCollegeFragmentChildCategoryNewsAdapter, list);
    }

    /**
     * Page 0 replaces the adapter's data and later pages append, with pager then moving on. For
     * example a full first page sets data and pager becomes 1, and the footer tap then asks for
     * page 1. An empty or null response changes neither data nor pager and shows the end footer.
     */
    private void initAdapterState(BaseQuickAdapter adapter, List<CoursesItem> list) {
        int size = list == null ? 0 : list.size();
        Log.i(TAG, "initAdapterState: success = " + size + "   pager = " + pager);
        if (size > 0) {
            if (pager == 0) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
            pager++;
        }

        // fewer items than a full page means there is nothing more to load
        if (size < HttpManager.PAGE_LIMIT) {
            adapter.setFooterView(BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.end));
        } else {
            adapter.setFooterView(BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.init, new HolderResetListener() {
                @Override
                public void ResetListener() {
                    View view = BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.loading);
                    adapter.setFooterView(view);
                    initLoading();
                }
            }));
        }
    }

    @Override
    public void initContentFail(String message) {
        // pager is not changed here, so the retry in this footer requests the page that just
        // failed.
        View view = BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.fail, new HolderResetListener() {
            @Override
            public void ResetListener() {
                View view = BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.loading);
                mainCollegeFragmentChildCategoryNewsAdapter.setFooterView(view);
                initLoading();
            }
        });
        mainCollegeFragmentChildCategoryNewsAdapter.setFooterView(view);
        showToast(message);
    }

    @Override
    public void changeCourseSort(CourseRelation.Sort sort) {

    }

    private class MainCollegeFragmentChildCategoryNewsAdapter extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public MainCollegeFragmentChildCategoryNewsAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CoursesItem item) {
            ImageView img = helper.getView(R.id.college_child_cat_briefed_fragment_pic);
            GlideUtils.load(item.getCoverImage(), img);
            helper.setText(R.id.college_child_cat_briefed_fragment_title, item.getTitle());
            helper.setText(R.id.college_child_cat_briefed_fragment_content, item.getIntro());
            // Each tag becomes "#tag " in turn, so tags ["a", "b"] show as "#a #b "; the mark view
            // is shown only when there is at least one tag and hidden otherwise.
            if (item.getTags() != null && !item.getTags().isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String str : item.getTags()) {
                    stringBuilder.append("#");
                    stringBuilder.append(str);
                    stringBuilder.append(" ");
                }
                helper.setText(R.id.college_child_cat_briefed_fragment_mark, stringBuilder.toString());
                helper.setGone(R.id.college_child_cat_briefed_fragment_mark, true);
            } else {
                helper.setGone(R.id.college_child_cat_briefed_fragment_mark, false);
            }

            // The like count and favourite count are put into the awesome_count and collect_count
            // format strings.
            helper.setText(R.id.college_child_cat_briefed_fragment_join, String.format(getString(R.string.awesome_count), item.getAwesome()));
            helper.setText(R.id.college_child_cat_briefed_fragment_collect, String.format(getString(R.string.collect_count), item.getFavCount()));
        }
    }

}
