/*
 * Shows one home tab's courses as a paged list, fetched through the presenter and shown in a
 * RecyclerView whose footer reports the load state. Loading starts when the fragment first becomes
 * visible or when refreshContainer resets the page counter. loadingCourse picks the request from
 * the tab. The presenter replies through pagerChildCourse or pagerChildCourseFail.
 * initAdapterState then replaces or appends the data and moves pager forward. The footer's tap
 * listener goes back into initLoading for the next page or a retry. pagerTab and pager are shared
 * by loading, paging and row binding, so initBundle must run before any load or bind.
 */
package com.obtelor.wukong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.enum_tab.PagerTabTitle;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.MainHomeFragmentChildPresenter;
import com.obtelor.wukong.mPresenter.impl.MainHomeFragmentChildPresenterImpl;
import com.obtelor.wukong.mView.MainHomeFragmentChildView;
import com.obtelor.wukong.mView.MainHomeFragmentView;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.utils.HolderResetListener;
import com.obtelor.wukong.web.CourseDetailsWebActivity;

import java.util.List;

/**
 * One tab page of the home screen, showing a paged list of courses for its category.
 */
public class MainHomeFragmentChild extends BaseFragment<MainHomeFragmentChildPresenter>
        implements MainHomeFragmentChildView {

    private static final String TAG = "MainHomeFragmentChild";
    private MainHomeFragmentView groupFragment;

    private RecyclerView mRecyclerView;
    private HomeChildPagerAdapters childPagerAdapters;
    /**
     * Zero-based index of the page to request next. At 0 the next result replaces the list; above
     * 0 it is appended. It only grows when a non-empty page arrives, so a failed or empty load
     * requests the same page again.
     */
    private int pager = 0;
    private PagerTabTitle pagerTab;

    private int immHeight;

    /**
     * Stores the tab and the int under the keys that initBundle reads back, so both survive
     * fragment re-creation through the arguments Bundle.
     */
    public static MainHomeFragmentChild newInstance(PagerTabTitle param1, int param2) {
        MainHomeFragmentChild fragment = new MainHomeFragmentChild();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", param1);
        args.putInt("ARG_PARAMETER_1", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachToContext(Context context) {
        // The parent fragment must implement MainHomeFragmentView, or this cast throws. Without a
        // parent the field stays null, which initView checks for.
        groupFragment = (MainHomeFragmentView) getParentFragment();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Must be set before loadingCourse or convert runs, since both switch on it.
        pagerTab = (PagerTabTitle) getArguments().getSerializable("ARG_PARAMETER");
        immHeight = getArguments().getInt("ARG_PARAMETER_1");
    }

    @Override
    public void refreshContainer() {
        super.refreshContainer();
        // Resetting to 0 makes the next successful result go through setNewData, replacing the
        // current rows instead of appending to them.
        pager = 0;
        Log.i(TAG, "initLoading refreshContainer: -------------");
        initLoading();
    }

    private void initLoading(){
        loadingCourse(pager);
    }

    @Override
    protected void initView(View view) {

        int heightPixels = DensityUtil.getWindowHeight(getActivity());
        ImmersionBar.getActionBarHeight(this);
        // Subtracts 150 dp (60 + 64 + 26) of fixed chrome from the window height. For example, a
        // 1920 px window at density 3 loses about 450 px, giving about 1470.
        int maxHeight = (heightPixels - DensityUtil.dp2px(getContext(), 60 + 64 +26));
        // The parent or its pager may be absent. When present, this page's view and height are
        // registered under the tab's index.
        if(groupFragment!=null && groupFragment.getChildViewPager() != null){
            groupFragment.getChildViewPager().setObjectForPosition(view,pagerTab.getIndex(),
                    maxHeight);
        }
        mRecyclerView = view.findViewById(R.id.sticky_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        childPagerAdapters = new HomeChildPagerAdapters(R.layout.view_course_common_layout);
        childPagerAdapters.openLoadAnimation(5);
        // Shown while the adapter holds no rows, so the list shows a loading state until the first
        // page arrives.
        childPagerAdapters.setEmptyView(BaseQuickAdapterHolder.loadingView(getActivity(),mRecyclerView));
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps rejected by SingleClickUtil are dropped, so a burst of taps opens the
                // details screen at most for accepted ones.
                if (!SingleClickUtil.isSingleClick(view)) {
                    return;
                }
                CoursesItem temp = childPagerAdapters.getItem(position);
                CourseDetailsWebActivity.start(getActivity(),temp.getId());
            }
        });
        mRecyclerView.setAdapter(childPagerAdapters);
    }

    @Override
    protected MainHomeFragmentChildPresenter initInjector() {
        return new MainHomeFragmentChildPresenterImpl();
    }

    @Override
    protected String getFragmentName() {
        return "MainHomeFragmentChild";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fragment_recycler;
    }

    @Override
    protected void onFragmentFirstVisible() {
        Log.i(TAG, "initLoading onFragmentFirstVisible: ");
        initLoading();
    }

    private void loadingCourse(int pager) {

        Log.i(TAG, "loadingCourse: pager = "+pager);

        // The hot tab asks with 1 and no category; the other three ask with 0 and a category name.
        // A tab outside these four sends no request, so no callback follows and the loading view
        // stays.
        switch (pagerTab){
            case home_child_hot:
                mPresenter.getMainHomeFragmentChildCourse(1,null,
                        pager);
                break;
            case home_child_consult:
                mPresenter.getMainHomeFragmentChildCourse(0,
                        CourseRelation.CourseCategory.news.getName(),pager);
                break;
            case home_child_course:
                mPresenter.getMainHomeFragmentChildCourse(0,
                        CourseRelation.CourseCategory.book.getName(),pager);
                break;
            case home_child_skill:
                mPresenter.getMainHomeFragmentChildCourse(0,
                        CourseRelation.CourseCategory.tech.getName(),pager);
                break;
        }
    }

    @Override
    public void pagerChildCourse(List<CoursesItem> course) {
        initAdapterState(childPagerAdapters,course);
    }

    private void initAdapterState(final BaseQuickAdapter adapter, List<CoursesItem> success){

        Log.i(TAG, "initAdapterState: success = "+(success == null ? 0 : success.size())+"   pager = "+pager);

        // A null result counts as empty. An empty page leaves both the rows and pager unchanged.
        int successSize = success == null ? 0 : success.size();

        if (successSize > 0) {

            if (pager == 0) {
                adapter.setNewData(success);
            } else {
                adapter.addData(success);
            }
            // Advancing only after data arrives means the footer listener's initLoading call asks
            // for the following page.
            pager++;

        }

        // fewer than a full page means there is nothing more to load
        if(successSize < HttpManager.PAGE_LIMIT){
            // For example, with a limit of 10, a first reply of 10 rows sets pager to 1 and shows
            // the tappable footer. A later reply of 4 appends, sets pager to 2 and reaches this
            // end footer.
            adapter.setFooterView(
                    BaseQuickAdapterHolder.varyViewFooter(getActivity(),
                            mRecyclerView, BaseQuickAdapterHolder.FooterState.end));
        }else{
            adapter.setFooterView(
                    BaseQuickAdapterHolder.varyViewFooter(getActivity(),
                            mRecyclerView,
                            BaseQuickAdapterHolder.FooterState.init,
                            new HolderResetListener() {
                                @Override
                                public void ResetListener() {
                                    // Swapping in the loading footer before the request shows
                                    // progress right away. The presenter's reply then replaces it
                                    // with an init, end or fail footer.
                                    View loading = BaseQuickAdapterHolder.varyViewFooter(
                                            getActivity(),
                                            mRecyclerView,
                                            BaseQuickAdapterHolder.FooterState.loading);
                                    adapter.setFooterView(loading);
                                    initLoading();
                                }
                            }));
        }
    }

    @Override
    public void pagerChildCourseFail(String string) {
        Log.i(TAG, "initAdapterState: fail = "+pager);
        // pager is not touched here, so the retry listener requests the same page that failed and
        // keeps the rows already shown.
        View footerView = BaseQuickAdapterHolder.varyViewFooter(getActivity(),
                mRecyclerView,
                BaseQuickAdapterHolder.FooterState.fail, new HolderResetListener() {
                    @Override
                    public void ResetListener() {
                        View loading = BaseQuickAdapterHolder.varyViewFooter(
                                getActivity(),
                                mRecyclerView,
                                BaseQuickAdapterHolder.FooterState.loading);
                        childPagerAdapters.setFooterView(loading);
                        initLoading();
                    }
                });
        childPagerAdapters.setFooterView(footerView);
        showToast(string);
    }

    /**
     * Inner rather than static so convert can read the fragment's pagerTab and call getActivity
     * and getString.
     */
    private class HomeChildPagerAdapters extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public HomeChildPagerAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, CoursesItem item) {

            RCImageView coverImage = holder.getView(R.id.course_common_pic);
            TextView gradeMarkTips = holder.getView(R.id.grade_mark_tips);
            TextView content = holder.getView(R.id.course_common_content);
            CirclePhotoView avater = holder.getView(R.id.course_common_author_avatar);
            TextView user = holder.getView(R.id.course_common_author_name);

            GlideUtils.load(item.getCoverImage(), coverImage);
            // Cleared first because row views are recycled. Without this, a previous item's tag
            // text would stay on a row whose item has none.
            holder.setText(R.id.course_common_type, "");
            switch (pagerTab){
                case home_child_consult:
                    holder.setText(R.id.course_common_browse_count,item.getVisit()+" 人已读");
                    gradeMarkTips.setVisibility(View.GONE);
                    // Builds "#tag " for each tag. With tags a and b the type line reads "#a #b ".
                    // With no tags the builder stays empty and the cleared text remains.
                    StringBuilder stringBuilder = new StringBuilder();
                    for(String t : item.getTags()){
                        stringBuilder.append("#").append(t).append(" ");
                    }
                    if(!StringUtils.isNullOrEmpty(stringBuilder.toString())){
                        holder.setText(R.id.course_common_type, stringBuilder.toString());
                    }
                    break;
                default:
                    // Non-consult tabs show the sale count, the VIP name badge, and the attachment
                    // type passed with "#" to the splicing_string format. The type is only shown
                    // when that object and its text are both present.
                    holder.setText(R.id.course_common_browse_count,item.getSale()+" 人已读");
                    gradeMarkTips.setText(item.getVipName());
                    gradeMarkTips.setVisibility(View.VISIBLE);
                    if(!(item.getAttachmentType() == null)){

                        if(!StringUtils.isNullOrEmpty(item.getAttachmentType().getText())){
                            holder.setText(R.id.course_common_type, getString(R.string.splicing_string, "#",
                                    item.getAttachmentType().getText()));
                        }
                    }
                    break;
            }

            content.setText(item.getTitle());
            // Avatar and author name are set for every tab, after the tab-specific fields.
            GlideUtils.loadAvatar(getActivity(), item.getCreateUserAvatar(), avater);
            user.setText(item.getCreateUserName());
        }
    }

}
