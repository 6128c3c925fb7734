/*
 * Shows a paged three-column grid of courses in the book category, with pull-to-refresh, load-more
 * and a sort dropdown. bindEvent calls autoRefresh, which runs onRefresh; that resets pager and
 * calls initLoading, which asks the presenter for one page using currentSort, the book category
 * name and pager. The presenter answers through initContent or initContentFail, and both stop the
 * indicator named by mRefreshLoading. Picking a new sort in the popup updates currentSort and
 * triggers another refresh. Tapping a cell opens the course details page for that item's id.
 */
package com.obtelor.wukong.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.popup.MenuSelectState;
import com.module.resource.base.popup.PopupViewHolder;
import com.module.resource.base.rcui.RCImageView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.CollegeCourseMorePresenter;
import com.obtelor.wukong.mPresenter.impl.CollegeCourseMorePresenterImpl;
import com.obtelor.wukong.mView.CollegeCourseMoreView;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Arrays;
import java.util.List;

public class CollegeMoreBookActivity extends BaseActivity<CollegeCourseMorePresenter> implements CollegeCourseMoreView {

    private FrameLayout groupArrow;
    private RecyclerView mRecyclerView;
    private ImageView groupArrowIcpn;
    private TextView groupArrowMark;
    private TextView groupTitle;

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Records which gesture started the pending request, so refreshLoadingFinish stops the
     * matching indicator; Init matches neither case there, so nothing is stopped.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;

    private PopupViewHolder viewHolder;
    private CourseRelation.Sort currentSort = CourseRelation.Sort.normal;
    /**
     * Zero-based index of the next page to request. It is reset to 0 on refresh and advanced after
     * every successful response, so a value of 0 in initContent means the list is replaced rather
     * than extended.
     */
    private int pager = 0;

    private CourseBooksAdapter mCourseBookAdapter;

    @Override
    protected CollegeCourseMorePresenter initInjector() {
        return new CollegeCourseMorePresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        currentSort = CourseRelation.Sort.normal;
        mRefreshLoading = RefreshLoading.LoadMore;
        pager = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();

        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        groupTitle = (TextView) findViewById(R.id.group_title_16_inset15_name);
        groupArrow = (FrameLayout) findViewById(R.id.group_title_16_inset15_arrow);
        groupArrowIcpn = (ImageView) findViewById(R.id.group_title_16_inset15_arrow_icon);
        groupArrowMark = (TextView) findViewById(R.id.group_title_16_inset15_arrow_name);

        groupTitle.setText(R.string.all_book);

        groupArrowIcpn.setImageResource(R.mipmap.icon_cat_sort);
        groupArrow.setVisibility(View.VISIBLE);
        groupArrowMark.setText(R.string.text_def);
        groupArrowMark.setVisibility(View.VISIBLE);
        groupArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only for a click that SingleClickUtil accepts.
                if (!SingleClickUtil.isSingleClick(v)) {
                    return;
                }
                clickmenu(v);
            }
        });

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.view_smart_refresh);

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                // Starting again from page 0 makes initContent replace the grid instead of
                // appending to it.
                pager = 0;
                initLoading();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.refresh_recycler_view);

        mRecyclerView.setLayoutManager(new GridLayoutManager(CollegeMoreBookActivity.this, 3));
        mCourseBookAdapter = new CourseBooksAdapter(R.layout.view_college_child_course_book);

        mCourseBookAdapter.openLoadAnimation(2);

        mRecyclerView.setAdapter(mCourseBookAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position from the touch listener is used directly as the adapter index to
                // find the tapped course.
                CoursesItem mCoursesItem = mCourseBookAdapter.getItem(position);
                CourseDetailsWebActivity.start(CollegeMoreBookActivity.this, mCoursesItem.getId());
            }
        });

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // autoRefresh fires the onRefresh callback set in bindView, which performs the first load;
        // there is no separate initial request.
        mSmartRefreshLayout.autoRefresh();
    }


    private void clickmenu(View v) {
        CourseRelation.Sort[] menus = CourseRelation.Sort.values();
        // The popup and its listener are built on the first tap only and reused afterwards, so the
        // listener is attached once.
        if (viewHolder == null) {
            viewHolder = new PopupViewHolder(CollegeMoreBookActivity.this, 110, R.layout.popup_menu_item_view, Arrays.asList(menus)) {

                @Override
                public void convertItem(BaseViewHolder bvh, MenuSelectState item) {
                    TextView textView = bvh.getView(R.id.popup_menu_item_name);
                    textView.setText(item.getMenuTitle());
                    // The entry for the current sort is disabled, so it cannot be chosen again
                    // from the menu.
                    textView.setEnabled(!item.isSelect());
                }

                @Override
                public void onViewDismiss() {
                }
            };

            viewHolder.setNormalListener(new NormalListener<MenuSelectState>() {
                @Override
                public void Result(MenuSelectState msg) {
                    // The cast holds because the popup was filled with the CourseRelation.Sort
                    // values themselves.
                    clickMenu((CourseRelation.Sort) msg);
                }
            });
        }
        // The current sort is marked before the popup is shown, so convertItem disables the right
        // entry.
        viewHolder.setSelectItem(currentSort);
        viewHolder.getMenuWindow().showAsDropDown(v, 0, 0, Gravity.LEFT);
    }

    private void clickMenu(CourseRelation.Sort item) {
        // Choosing the sort that is already active changes nothing and starts no reload.
        if (currentSort == item) {
            return;
        }
        currentSort = item;

        groupArrowMark.setText(currentSort.getMenuTitle());
        showToast(currentSort.getMenuTitle());

        // The refresh goes through onRefresh, which resets pager to 0, so the new order replaces
        // the whole list.
        mSmartRefreshLayout.autoRefresh();
    }

    private void initLoading() {
        // With no presenter, no request is sent.
        if (mPresenter != null) {
            mPresenter.courseArray(currentSort.getCode(), CourseRelation.CourseCategory.book.getName(), pager);
        }
    }

    @Override
    public void initContent(List<CoursesItem> mCoursesItems) {
        // The indicator is stopped before the data changes, using whichever mode started this
        // request.
        refreshLoadingFinish(false);
        // Page 0 replaces the adapter data and later pages append. For example, the first success
        // moves pager to 1, so the next load-more result is added below the existing items.
        if (0 == pager) {
            mCourseBookAdapter.setNewData(mCoursesItems);
        } else {
            mCourseBookAdapter.addData(mCoursesItems);
        }
        // A null page, an empty page or one shorter than HttpManager.PAGE_LIMIT counts as the last
        // page.
        if (mCoursesItems == null || mCoursesItems.isEmpty() || mCoursesItems.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }
        // The empty view is set only when the first page comes back empty; an empty later page
        // keeps the items already shown.
        if (0 == pager && (mCoursesItems == null || mCoursesItems.isEmpty())) {
            mCourseBookAdapter.setEmptyView(BaseQuickAdapterHolder.varyView(this, mRecyclerView));
        }
        // pager advances after every success, including an empty page.
        pager++;
    }

    @Override
    public void initContentFail(String text) {
        // On failure the message text is ignored, and pager and the list are left unchanged, so
        // the next gesture asks for the same page again.
        refreshLoadingFinish(true);
    }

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
    protected int getLayoutId() {
        return R.layout.activity_college_more_list;
    }


    /**
     * Binds each course cell: the cover image through GlideUtils, the VIP name, the intro, and the
     * sale count formatted into R.string.study_total.
     */
    private class CourseBooksAdapter extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public CourseBooksAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {

            RCImageView view = (RCImageView) helper.getView(R.id.view_college_child_cat_course_book_pic);
            GlideUtils.load(item.getCoverImage(), view);
            helper.setText(R.id.view_college_child_cat_course_book_grade, item.getVipName());
            helper.setText(R.id.view_college_child_cat_course_book_content, item.getIntro());
            helper.setText(R.id.view_college_child_cat_course_book_member, getString(R.string.study_total, item.getSale()));

        }
    }

}
