/*
 * Shows a teacher's courses as a paged list inside one tab of the teacher homepage. newInstance
 * packs the tab, teacher and height into arguments that initBundle reads back. initView registers
 * the page with the host activity's child pager and builds the RecyclerView and adapter. The first
 * time the fragment becomes visible it asks the presenter for page 0. The presenter answers
 * through getCourseSuccess or getCourseFail, which fill the adapter and swap the footer, and the
 * footer's load-more or retry callback requests the next page using the shared pager counter.
 */
package com.obtelor.wukong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.enum_tab.UserHomepageTeacherTab;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.UserTeacherFragmentCoursePresenter;
import com.obtelor.wukong.mPresenter.impl.UserTeacherFragmentCoursePresenterImpl;
import com.obtelor.wukong.mView.UserTeacherFragmentCourseView;
import com.obtelor.wukong.mView.UserTeacherView;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.utils.HolderResetListener;
import com.obtelor.wukong.web.CourseDetailsWebActivity;

import java.util.List;

/**
 *
 * describe   老师 - 课程 fragment
 */

public class UserTeacherFragmentCourse extends BaseFragment<UserTeacherFragmentCoursePresenter> implements UserTeacherFragmentCourseView {

    /**
     * Bundle key written by newInstance and read by initBundle; the two must stay equal or the
     * teacher comes back null.
     */
    private static final String INTENT_BUNDLE_ACCOUNT = "intent_bundle_account";
    private static final String TAG = "UserHomepageTeacherFrag";
    private RecyclerView mRecyclerView;
    private UserTeacherView groupFragment;

    /**
     * Index of the next page to request; it only advances after a page that held at least one
     * item, so a failed or empty request is repeated with the same index.
     */
    private int pager = 0;

    private CourseAdapters courseAdapters;
    private int immHeight;

    /**
     * Puts the arguments in a Bundle so they are restored along with the fragment; each key here
     * must match the one read in initBundle.
     */
    public static UserTeacherFragmentCourse newInstance(UserHomepageTeacherTab mTab,
                                                        TeacherDetail currentAccount,
                                                        int immHeight) {
        UserTeacherFragmentCourse fragment = new UserTeacherFragmentCourse();

        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", mTab);
        args.putParcelable(INTENT_BUNDLE_ACCOUNT, currentAccount);
        args.putInt("ARG_PARAMETER_1", immHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachToContext(Context context) {
        // The host activity must implement UserTeacherView, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        groupFragment = (UserTeacherView) getActivity();
    }

    private UserHomepageTeacherTab pagerTab;
    private TeacherDetail currentAccount;

    @Override
    protected void initBundle(Bundle args) {
        super.initBundle(args);
        pagerTab = (UserHomepageTeacherTab) getArguments().getSerializable("ARG_PARAMETER");
        immHeight = getArguments().getInt("ARG_PARAMETER_1");
        currentAccount = getArguments().getParcelable(INTENT_BUNDLE_ACCOUNT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fragment_recycler;
    }

    @Override
    protected void initConfig() {
        pager = 0;
    }

    @Override
    protected void initView(View view) {

        int windowHeight = DensityUtil.getWindowHeight(getActivity());
        ImmersionBar.getActionBarHeight(this);

        // heightSum is the window height less two fixed 44 offsets, e.g. 1920 becomes 1832; it is
        // handed, with this view and the tab index, to the host's child pager.
        int heightSum = windowHeight - 44 - 44;

        // Skipped when the host has no child pager, in which case the view is not registered for
        // its tab position.
        if (groupFragment != null && groupFragment.getChildViewPager() != null) {
            groupFragment.getChildViewPager().setObjectForPosition(view, pagerTab.getIndex(), heightSum);
        }
        mRecyclerView = view.findViewById(R.id.sticky_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseAdapters = new CourseAdapters(R.layout.fragment_user_detail_teacher_course_item);
        initAdapter();
        mRecyclerView.setAdapter(courseAdapters);

        // A click opens the course detail page for the tapped item's id; the guard returns early
        // for clicks that SingleClickUtil rejects.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view))
                    return;
                CoursesItem item = courseAdapters.getItem(position);
                CourseDetailsWebActivity.start(getActivity(), item.getId());
            }
        });
    }

    @Override
    protected UserTeacherFragmentCoursePresenter initInjector() {
        return new UserTeacherFragmentCoursePresenterImpl();
    }

    private class CourseAdapters extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public CourseAdapters(int layoutResId) {
            super(layoutResId);

        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {

            RCImageView cover = helper.getView(R.id.fragment_user_homepage_teacher_course_item_cover);
            GlideUtils.load(item.getCoverImage(), cover);
            helper.setText(R.id.fragment_user_homepage_teacher_course_item_grade, item.getVipName());
            helper.setText(R.id.fragment_user_homepage_teacher_course_item_title, item.getTitle());
            helper.setText(R.id.fragment_user_homepage_teacher_course_item_time, TimeUtils.timestamp_YMD(item.getCreateTime()));
            helper.setText(R.id.fragment_user_homepage_teacher_course_item_join,
                    getString(R.string.study_total, item.getSale()));

            // Free courses show the fixed text 免费 in color_666666; others show the price formatted
            // by ReckonUtils.PriceConvertCut inside the price_total string, in color_ff4200.
            helper.setText(R.id.fragment_user_homepage_teacher_course_item_price, item.isCurrentFree() ?
                    "免费" : getString(R.string.price_total, ReckonUtils.PriceConvertCut(item.getPrice())));
            helper.setTextColor(R.id.fragment_user_homepage_teacher_course_item_price, getResources().getColor(item.isCurrentFree() ?
                    R.color.color_666666 : R.color.color_ff4200));


        }
    }

    private void initAdapter() {
        courseAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // Until the first page arrives the list shows a loading view as its empty view.
        courseAdapters.setEmptyView(BaseQuickAdapterHolder.loadingView(getActivity(), mRecyclerView));
    }

    private void loadingCourse(int pages) {
        // No request is made while the presenter is absent; currentAccount must already be set by
        // initBundle when this runs.
        if (mPresenter != null)
            mPresenter.courseArray(currentAccount.getId(), pages);
    }

    @Override
    protected void onFragmentFirstVisible() {
        pager=0;
        loadingCourse(pager);
    }

    @Override
    public void getCourseSuccess(List<CoursesItem> success) {
        initAdapterState(courseAdapters, success);
    }

    /**
     * A non-empty result replaces the list when pager is 0 and is appended otherwise, then pager
     * moves to the next page. A result shorter than HttpManager.PAGE_LIMIT means no more pages, so
     * the end footer is shown; a full page gets a footer whose tap switches it to the loading
     * state and requests page pager. For example, a full first page leaves pager at 1, and tapping
     * the footer requests page 1.
     */
    private void initAdapterState(BaseQuickAdapter adapter, List success) {
        int size = success == null ? 0 : success.size();
        if (size > 0) {
            if (pager == 0) {
                adapter.setNewData(success);
            } else {
                adapter.addData(success);
            }
            pager++;
        }
        if (size < HttpManager.PAGE_LIMIT) {
            adapter.setFooterView(BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.end));
        } else {
            adapter.setFooterView(
                    BaseQuickAdapterHolder.varyViewFooter(
                            getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.init,
                            new HolderResetListener() {
                                @Override
                                public void ResetListener() {
                                    View view = BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.loading);
                                    adapter.setFooterView(view);
                                    loadingCourse(pager);
                                }
                            }));
        }
    }

    @Override
    public void getCourseFail(String fail) {
        View view = BaseQuickAdapterHolder.varyViewFooter(
                getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.fail,
                new HolderResetListener() {
                    @Override
                    public void ResetListener() {
                        View view = BaseQuickAdapterHolder.varyViewFooter(getActivity(), mRecyclerView, BaseQuickAdapterHolder.FooterState.loading);
                        courseAdapters.setFooterView(view);
                        loadingCourse(pager);
                    }
                });
        courseAdapters.setFooterView(view);
        showToast(fail);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }
}
