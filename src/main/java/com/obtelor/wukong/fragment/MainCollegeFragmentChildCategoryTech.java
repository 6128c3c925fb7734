/*
 * Shows a paged list of courses in the tech category as one page inside a parent fragment's child
 * pager. newInstance puts the course type and page position into the arguments, and initBundle
 * reads them back. initView reports the page's view and height to the parent pager, then builds
 * the list with a two-layout adapter whose rows open course details. The first time the page
 * becomes visible, pager is reset to 0 and a request is made; the presenter answers through
 * initContent or initContentFail. initAdapterState replaces or appends rows, advances pager, and
 * sets a footer that either ends the list or loads the next page.
 */
package com.obtelor.wukong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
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

import java.util.LinkedList;
import java.util.List;

public class MainCollegeFragmentChildCategoryTech extends BaseFragment<MainCollegeFragmentChildCategoryPresenter> implements MainCollegeFragmentChildCategoryView {

    private final static String TAG = "MainCollegeChildCatSkil";

    /**
     * Set in onAttachToContext from getParentFragment(). It is null when this fragment is not
     * nested, and initView allows for that.
     */
    private MainCollegeFragmentChildView groupFragment;

    /**
     * Zero-based index of the next page to request. It advances only after a response that has at
     * least one item, and onFragmentFirstVisible resets it to 0.
     */
    private int pager;
    /**
     * This page's index in the parent's child pager, taken from ARG_PARAMETER_1. It is passed back
     * to the parent together with the view and height.
     */
    private int currentPosition;
    private CourseType mCourseType;
    private CourseMultiItemQuickAdapter techAdapter;
    private RecyclerView mRecyclerView;

    /**
     * The keys written here must match the ones initBundle reads.
     */
    public static MainCollegeFragmentChildCategoryTech newInstance(int position, CourseType courseType) {
        MainCollegeFragmentChildCategoryTech fragment = new MainCollegeFragmentChildCategoryTech();
        Bundle args = new Bundle();
        args.putParcelable("ARG_PARAMETER", courseType);
        args.putInt("ARG_PARAMETER_1", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MainCollegeFragmentChildCategoryPresenter initInjector() {
        return new MainCollegeFragmentChildCategoryPresenterImpl();
    }

    @Override
    protected void onAttachToContext(Context context) {
        // The cast throws ClassCastException if the parent fragment does not implement
        // MainCollegeFragmentChildView.
        groupFragment = (MainCollegeFragmentChildView) getParentFragment();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Reads getArguments() and not the bundle parameter, so the fragment must be created
        // through newInstance; otherwise getArguments() is null and this line throws.
        mCourseType = getArguments().getParcelable("ARG_PARAMETER");
        currentPosition = getArguments().getInt("ARG_PARAMETER_1");
    }

    @Override
    protected void initView(View view) {
        // Height this page reports to the parent pager
        int height = DensityUtil.getWindowHeight(getActivity()) - 50 - 45 - 55 - 45 - 5 - ImmersionBar.getActionBarHeight(this);
        // Registers the page only when both the parent and its child pager exist, so a standalone
        // fragment still builds its list.
        if (null != groupFragment && null != groupFragment.getChildViewPager())
            groupFragment.getChildViewPager().setObjectForPosition(view, currentPosition, height);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.sticky_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        CustomDecoration mCustomDecoration = new CustomDecoration(getContext(), 1);
        mCustomDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider_left15_right15));
        mRecyclerView.addItemDecoration(mCustomDecoration);

        // Starts with no rows so the loading empty view shows until the first page arrives.
        techAdapter = new CourseMultiItemQuickAdapter(new LinkedList<>());
        techAdapter.openLoadAnimation(5);
        techAdapter.setEmptyView(BaseQuickAdapterHolder.loadingView(getActivity(), mRecyclerView));

        // Taps are caught through an item touch listener. SingleClickUtil drops rapid repeat taps,
        // and the row's course id opens the detail screen.
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view))
                    return;
                CoursesItem resource = techAdapter.getItem(position);
                CourseDetailsWebActivity.start(getActivity(), resource.getId());
            }
        });

        mRecyclerView.setAdapter(techAdapter);
    }

    /**
     * Uses the course type's id only when it is non-null and positive; otherwise it falls back to
     * id 1. For example, a typeId of null or 0 requests type 1, and 7 requests type 7. The current
     * pager value is sent as the page.
     */
    private void initOnLoading() {
        if (null != mCourseType.getTypeId() && 0 < mCourseType.getTypeId())
            mPresenter.courseArray(CourseRelation.CourseCategory.tech.getName(), mCourseType.getTypeId(), pager);
        else
            mPresenter.courseArray(CourseRelation.CourseCategory.tech.getName(), 1, pager);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // With pager at 0, the first response replaces the adapter data through setNewData and
        // does not append.
        pager = 0;
        initOnLoading();
    }

    @Override
    public void initContent(List<CoursesItem> mapList) {
        initAdapterState(techAdapter, mapList);
    }

    /**
     * Example with a full first page: size equals PAGE_LIMIT and pager is 0, so setNewData runs
     * and pager becomes 1. The footer is the init state, and tapping it requests page 1. A shorter
     * page sets the end footer and leaves no way to load more.
     */
    private void initAdapterState(BaseQuickAdapter mAdapter, List<CoursesItem> mapList) {
        // A null list is treated like an empty one.
        int size = mapList == null ? 0 : mapList.size();
        if (size > 0) {
            // If an empty first page arrives, data is not replaced, so the adapter keeps its empty
            // view.
            if (pager == 0)
                mAdapter.setNewData(mapList);
            else
                mAdapter.addData(mapList);
            // Because pager is incremented only after data is applied, an empty response or a
            // failure makes the next request ask for the same page again.
            ++pager;
        }
        // Any page shorter than PAGE_LIMIT, including an empty one, counts as the last page.
        if (size < HttpManager.PAGE_LIMIT)
            mAdapter.setFooterView(BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.end));
        else
            mAdapter.setFooterView(BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.init, new HolderResetListener() {
                @Override
                public void ResetListener() {
                    // The footer switches to loading before the request, so the tap target is
                    // replaced while the next page loads. initOnLoading then sends the pager value
                    // that was already advanced.
                    View loadingView = BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.loading);
                    mAdapter.setFooterView(loadingView);
                    initOnLoading();
                }
            }));
    }

    @Override
    public void initContentFail(String msg) {
        // pager is unchanged on failure, so the retry footer requests the page that failed.
        View errorView = BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.fail, new HolderResetListener() {
            @Override
            public void ResetListener() {
                View loadingView = BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.loading);
                techAdapter.setFooterView(loadingView);
                initOnLoading();
            }
        });
        techAdapter.setFooterView(errorView);

        showToast(msg);
    }

    /**
     * Empty: this page ignores sort changes.
     */
    @Override
    public void changeCourseSort(CourseRelation.Sort courseSort) {

    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fragment_recycler;
    }

    /**
     * The row type comes from each CoursesItem. Type 0 uses the compact layout and type 1 uses the
     * big-picture layout. convert binds nothing for any other type.
     */
    private class CourseMultiItemQuickAdapter extends BaseMultiItemQuickAdapter<CoursesItem, BaseViewHolder> {
        public CourseMultiItemQuickAdapter(List<CoursesItem> mapList) {
            super(mapList);
            addItemType(0, R.layout.view_college_child_cat_briefed_fragment);
            addItemType(1, R.layout.view_college_child_cat_skill_bigpic);
        }

        @Override
        protected void convert(BaseViewHolder holder, CoursesItem resourceBean) {
            switch (holder.getItemViewType()) {
                case 0:
                    initNormalHolder(holder, resourceBean);
                    break;
                case 1:
                    initVideoHolder(holder, resourceBean);
                    break;
                default:
                    break;
            }
        }

        private void initNormalHolder(BaseViewHolder holder, CoursesItem resourceBean) {
            ImageView imageView = (ImageView) holder.getView(R.id.college_child_cat_briefed_fragment_pic);
            GlideUtils.load(resourceBean.getCoverImage(), imageView);
            holder.setText(R.id.college_child_cat_briefed_fragment_title, resourceBean.getTitle());
            holder.setText(R.id.college_child_cat_briefed_fragment_grade, resourceBean.getVipName());
            // setGone(id, true) makes the view visible, so the grade label shows only when
            // getVip() is non-null.
            holder.setGone(R.id.college_child_cat_briefed_fragment_grade, null != resourceBean.getVip());
            holder.setText(R.id.college_child_cat_briefed_fragment_content, resourceBean.getIntro());
            if (null != resourceBean.getTags() && !resourceBean.getTags().isEmpty()) {
                StringBuilder sb = new StringBuilder();
                // Each tag gets its own "#". For ["a","b"] this gives "#a #b ",
                // the same as the big-picture layout.
                for (String tag : resourceBean.getTags())
                    sb.append("#").append(tag).append(" ");
                holder.setText(R.id.college_child_cat_briefed_fragment_mark, sb.toString());
                // The tag line is shown only when there is at least one tag; it is hidden when
                // tags are null or empty.
                holder.setGone(R.id.college_child_cat_briefed_fragment_mark, true);
            } else
                holder.setGone(R.id.college_child_cat_briefed_fragment_mark, false);

            // Sale and favourite counts are put into the study_count and collect_count resource
            // formats.
            holder.setText(R.id.college_child_cat_briefed_fragment_join, String.format(getString(R.string.study_count), resourceBean.getSale()));
            holder.setText(R.id.college_child_cat_briefed_fragment_collect, String.format(getString(R.string.collect_count), resourceBean.getFavCount()));
        }

        /**
         * Unlike the compact row, the grade text is always shown here, and the tag string goes
         * into the view whose id ends in bigpic_video.
         */
        private void initVideoHolder(BaseViewHolder holder, CoursesItem courseResource) {
            holder.setText(R.id.college_child_cat_skill_bigpic_title, courseResource.getTitle());
            ImageView imageView = (ImageView) holder.getView(R.id.college_child_cat_skill_bigpic_pic);
            GlideUtils.load(courseResource.getCoverImage(), imageView);
            holder.setText(R.id.college_child_cat_skill_bigpic_grade, courseResource.getVipName());
            holder.setText(R.id.college_child_cat_skill_bigpic_content, courseResource.getIntro());
            if (null != courseResource.getTags() && !courseResource.getTags().isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String tag : courseResource.getTags())
                    sb.append("#").append(tag).append(" ");
                holder.setText(R.id.college_child_cat_skill_bigpic_video, sb.toString());
                holder.setGone(R.id.college_child_cat_skill_bigpic_video, true);
            } else
                holder.setGone(R.id.college_child_cat_skill_bigpic_video, false);
            holder.setText(R.id.college_child_cat_skill_bigpic_join, String.format(getString(R.string.study_count), courseResource.getSale()));
            holder.setText(R.id.college_child_cat_skill_bigpic_collect, String.format(getString(R.string.collect_count), courseResource.getFavCount()));
        }

    }


}
