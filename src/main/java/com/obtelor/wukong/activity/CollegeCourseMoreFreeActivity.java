/*
 * Shows a paged three-column grid of free courses, with pull-to-refresh, load-more and a sort
 * drop-down. A refresh can come from the user, from bindEvent on start, or from a sort change
 * through autoRefresh. It resets pager to 0, and initLoading then asks the presenter for that page
 * with the free filter and the current sort. The presenter answers through initContentSuccess or
 * initContentFail. mRefreshLoading records which gesture started the request so
 * refreshLoadingFinish stops the matching indicator, and tapping a course opens its detail page by
 * id.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.obtelor.wukong.mPresenter.CollegeCourseMoreCategoryPresenter;
import com.obtelor.wukong.mPresenter.impl.CollegeCourseMoreCategoryPresenterImpl;
import com.obtelor.wukong.mView.CollegeCourseMoreCategoryView;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Arrays;
import java.util.List;

/**
 * 大学 - 更多 - 免费
 */
public class CollegeCourseMoreFreeActivity extends BaseActivity<CollegeCourseMoreCategoryPresenter> implements CollegeCourseMoreCategoryView {

    private static final String TAG = "CollegeCourseMoreFreeAc";

    private RecyclerView mRecyclerView;
    private ConstraintLayout rightSortView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Kind of request in flight: Refresh or LoadMore picks the indicator that refreshLoadingFinish
     * closes, while Init matches neither case, so a result arriving in that state would stop no
     * indicator.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    private TextView groupTitle, groupArrowMark;
    private FrameLayout groupArrow;
    private ImageView groupArrowIcpn;
    private CourseBooksAdapter mAdapter;
    private int page = 0;
    /**
     * Index of the next page to request; onRefresh resets it to 0 and only a successful load
     * advances it, so a value of 0 also tells initContentSuccess to replace the list rather than
     * append.
     */
    private int pager = 0;//重刷新为0
    /**
     * Sort pop-up, built on the first tap in clickmenu and reused after that.
     */
    private PopupViewHolder viewHolder;
    /**
     * Sort sent with every request and marked as selected in the pop-up; initData starts it at
     * normal.
     */
    private CourseRelation.FreeSort currentSort;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected CollegeCourseMoreCategoryPresenter initInjector() {
        return new CollegeCourseMoreCategoryPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        currentSort = CourseRelation.FreeSort.normal;
        // Each listener sets its own mode before calling initLoading, so this value is replaced
        // before any request the activity makes.
        mRefreshLoading = RefreshLoading.LoadMore;
        page = 0;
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
        rightSortView = (ConstraintLayout) findViewById(R.id.group_bar_right_view);
        groupArrow = (FrameLayout) findViewById(R.id.group_title_16_inset15_arrow);
        groupArrowIcpn = (ImageView) findViewById(R.id.group_title_16_inset15_arrow_icon);
        groupArrowMark = (TextView) findViewById(R.id.group_title_16_inset15_arrow_name);
        groupTitle.setText(R.string.gratis_course);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setEnableScrollContentWhenRefreshed(true);
        // Both gestures load through initLoading, but only refresh resets pager, so load-more
        // continues from the last page that loaded successfully.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                Log.i(TAG, "onLoadMore: pager= " + pager);
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新开始 -- 第一次刷新载入
                Log.i(TAG, "onRefresh: pager = " + pager);
                mRefreshLoading = RefreshLoading.Refresh;
                // Restart from the first page so the result replaces the list instead of being
                // appended to it.
                pager = 0;
                initLoading();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.refresh_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new CourseBooksAdapter(R.layout.view_college_child_course_book);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        // Uses mSmartRefreshLayout, mAdapter and the header views, so bindView must have run
        // before this method.
        super.bindEvent();
        mRefreshLoading = RefreshLoading.Refresh;
        // autoRefresh fires onRefresh, which loads page 0 with the current sort.
        mSmartRefreshLayout.autoRefresh();
        groupArrowIcpn.setImageResource(R.mipmap.icon_cat_sort);
        groupArrow.setVisibility(View.VISIBLE);
        groupArrowMark.setText(R.string.text_def);
        groupArrowMark.setVisibility(View.VISIBLE);
        rightSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SingleClickUtil.isSingleClick(v)) return;
                clickmenu(v);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view)) return;
                // The adapter only holds CoursesItem, so the cast holds; the item's id selects the
                // detail page to open.
                CoursesItem item = (CoursesItem) mAdapter.getItem(position);
                CourseDetailsWebActivity.start(CollegeCourseMoreFreeActivity.this, item.getId());
            }
        });
    }

    private void clickmenu(View v) {
        // The menu entries are the FreeSort constants themselves, which is why the listener below
        // can cast the chosen MenuSelectState back to FreeSort.
        CourseRelation.FreeSort[] freeSorts = CourseRelation.FreeSort.values();
        if (viewHolder == null) {
            viewHolder = new PopupViewHolder(CollegeCourseMoreFreeActivity.this,
                    110, R.layout.popup_menu_item_view, Arrays.asList(freeSorts)) {
                @Override
                public void convertItem(BaseViewHolder helper, MenuSelectState item) {
                    TextView view = helper.getView(R.id.popup_menu_item_name);
                    view.setText(item.getMenuTitle());
                    // The entry for the current sort is drawn disabled.
                    view.setEnabled(!item.isSelect());
                }

                @Override
                public void onViewDismiss() {

                }
            };
            viewHolder.setNormalListener(new NormalListener<MenuSelectState>() {
                @Override
                public void Result(MenuSelectState state) {
                    clickMenu((CourseRelation.FreeSort) state);
                }
            });
        }
        // Set each time because currentSort may have changed since the pop-up was built.
        viewHolder.setSelectItem(currentSort);
        viewHolder.getMenuWindow().showAsDropDown(v, 0, 0, Gravity.LEFT);
    }

    private void clickMenu(CourseRelation.FreeSort state) {
        // Picking the sort already in use does nothing, so no reload starts.
        if (currentSort == state) return;
        currentSort = state;
        groupArrowMark.setText(currentSort.getMenuTitle());
        // autoRefresh goes through onRefresh, which resets pager to 0 so the re-sorted list
        // replaces the old one.
        mSmartRefreshLayout.autoRefresh();
    }

    private void initLoading() {
        if (mPresenter != null) {
            // Free courses only, the menu's sort, all prefer types, the two null filters unset,
            // and pager as the page index.
            mPresenter.courseArray(CourseRelation.Free.free.getCode(),
                    currentSort.getCode(),
                    CourseRelation.Prefer.all.getCode(),
                    null, null, pager);
        }
    }

    @Override
    public void initContentSuccess(List<CoursesItem> data) {
        // Close the indicator first, using the mode set by the listener that started this request.
        refreshLoadingFinish(false);
        if (pager == 0) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
        // A short page ends paging: if fewer than HttpManager.PAGE_LIMIT items come back, or none,
        // load-more is switched off with a no-more-data footer.
        if (data == null || data.isEmpty() || data.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (pager == 0) {
            // On the first page the empty view is attached whenever the result is short of
            // PAGE_LIMIT, not only when it is empty.
            if (data == null || data.isEmpty() || data.size() < HttpManager.PAGE_LIMIT) {
                mAdapter.setEmptyView(BaseQuickAdapterHolder.varyView(this, mRecyclerView));
            }
        }
        // Advanced only on success: page 0 loading sets pager to 1, and if the load of page 1 then
        // fails it stays 1, so the next load-more asks for page 1 again.
        pager++;
    }

    @Override
    public void initContentFail(String msg) {
        // Only closes the indicator as failed; the list and pager stay as they were.
        refreshLoadingFinish(true);
    }

    private void refreshLoadingFinish(boolean hasError) {
        switch (mRefreshLoading) {
            case Refresh:
                if (hasError)
                    mSmartRefreshLayout.finishRefresh(false);
                else mSmartRefreshLayout.finishRefresh();
                break;
            case LoadMore:
                if (hasError)
                    mSmartRefreshLayout.finishLoadMore(false);
                else mSmartRefreshLayout.finishLoadMore();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_college_course_more_free;
    }

    /**
     * Binds one course card per item: cover image through GlideUtils, VIP name, intro, and the
     * sale count formatted into study_total.
     */
    private class CourseBooksAdapter extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public CourseBooksAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView icon = helper.getView(R.id.view_college_child_cat_course_book_pic);
            GlideUtils.load(item.getCoverImage(), icon);
            helper.setText(R.id.view_college_child_cat_course_book_grade, item.getVipName());
            helper.setText(R.id.view_college_child_cat_course_book_content, item.getIntro());
            helper.setText(R.id.view_college_child_cat_course_book_member,
                    getString(R.string.study_total, item.getSale()));
        }
    }
}
