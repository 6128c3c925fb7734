/*
 * Shows a paged vertical list of discounted courses, with pull-to-refresh, load-more and a sort
 * drop-down. A refresh can come from bindEvent on start, from a sort change or from the user. It
 * resets pager to 0, and initLoading then sends a query for any free status, the prefer filter and
 * the current Sort to the presenter. The presenter calls back initContentSuccess or
 * initContentFail. mRefreshLoading records whether refresh or load-more started the request so
 * refreshLoadingFinish closes the right indicator, and pager advances only on success. Rows show
 * discounted and struck-through original prices, and a tap opens the course's detail page by id.
 */
package com.obtelor.wukong.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.CustomDecoration;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.popup.MenuSelectState;
import com.module.resource.base.popup.PopupViewHolder;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.utils.ReckonUtils;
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
 * 大学 - 更多 - 优惠
 */
public class CollegeCourseMorePreferActivity extends BaseActivity<CollegeCourseMoreCategoryPresenter> implements CollegeCourseMoreCategoryView {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ConstraintLayout rightSortView;
    /**
     * Refresh or LoadMore selects the indicator refreshLoadingFinish closes; Init matches no case
     * there.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    private TextView groupTitle, groupArrowMark;
    private FrameLayout groupArrow;
    private ImageView groupArrowIcpn;
    /**
     * Next page index; 0 after a refresh, raised only by a successful load, and 0 also means the
     * next result replaces the list.
     */
    private int pager = 0;//重刷新为0
    private MoreAdapters mAdapter;
    /**
     * Sort pop-up, created on the first tap and reused afterwards.
     */
    private PopupViewHolder viewHolder;
    /**
     * Sort sent with every request and shown as selected in the pop-up; initData sets it to normal
     * again.
     */
    private CourseRelation.Sort currentSort = CourseRelation.Sort.normal;


    @Override
    protected CollegeCourseMoreCategoryPresenter initInjector() {
        return new CollegeCourseMoreCategoryPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        currentSort = CourseRelation.Sort.normal;
        // Replaced before the first request, since both listeners set their own mode before
        // calling initLoading.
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
        rightSortView = (ConstraintLayout) findViewById(R.id.group_bar_right_view);
        groupArrow = (FrameLayout) findViewById(R.id.group_title_16_inset15_arrow);
        groupArrowIcpn = (ImageView) findViewById(R.id.group_title_16_inset15_arrow_icon);
        groupArrowMark = (TextView) findViewById(R.id.group_title_16_inset15_arrow_name);
        groupTitle.setText(R.string.discount_course);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        // Both paths call initLoading; only refresh resets pager, so load-more continues after the
        // last page that loaded.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新开始 -- 第一次刷新载入
                mRefreshLoading = RefreshLoading.Refresh;
                // Start over at page 0 so the result replaces the list rather than extending it.
                pager = 0;//重刷新为0
                initLoading();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.refresh_recycler_view);
        // One course per row, separated by the divider_indet10 drawable through CustomDecoration.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CustomDecoration decoration = new CustomDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_indet10));
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new MoreAdapters(R.layout.view_college_child_course_discount);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // No mode is set before this call because onRefresh sets Refresh itself; this needs
        // bindView to have run, since it uses mSmartRefreshLayout.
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
                // The adapter holds only CoursesItem, so the cast holds; its id picks the detail
                // page.
                CoursesItem item = (CoursesItem) mAdapter.getItem(position);
                CourseDetailsWebActivity.start(CollegeCourseMorePreferActivity.this, item.getId());
            }
        });
    }

    private void clickmenu(View v) {
        // The entries are the Sort constants themselves, so the chosen MenuSelectState can be cast
        // back to CourseRelation.Sort in the listener.
        CourseRelation.Sort[] freeSorts = CourseRelation.Sort.values();
        if (viewHolder == null) {
            viewHolder = new PopupViewHolder(CollegeCourseMorePreferActivity.this,
                    110, R.layout.popup_menu_item_view, Arrays.asList(freeSorts)) {
                @Override
                public void convertItem(BaseViewHolder helper, MenuSelectState item) {
                    TextView view = helper.getView(R.id.popup_menu_item_name);
                    view.setText(item.getMenuTitle());
                    // The current sort's entry is drawn disabled.
                    view.setEnabled(!item.isSelect());
                }

                @Override
                public void onViewDismiss() {

                }
            };
            viewHolder.setNormalListener(new NormalListener<MenuSelectState>() {
                @Override
                public void Result(MenuSelectState state) {
                    clickMenu((CourseRelation.Sort) state);
                }
            });
        }
        // Refreshed on every open because currentSort may have changed since the pop-up was built.
        viewHolder.setSelectItem(currentSort);
        viewHolder.getMenuWindow().showAsDropDown(v, 0, 0, Gravity.LEFT);
    }

    private void clickMenu(CourseRelation.Sort state) {
        // Re-selecting the current sort starts no reload.
        if (currentSort == state) return;
        currentSort = state;
        groupArrowMark.setText(currentSort.getMenuTitle());
        // Shows the new sort's title as a toast too, then autoRefresh runs onRefresh, which
        // reloads from page 0.
        showToast(currentSort.getMenuTitle());
        mSmartRefreshLayout.autoRefresh();
    }

    private void initLoading() {
        if (mPresenter != null) {
            // Any free status, only prefer courses, the menu's sort, the two null filters unset,
            // and pager as the page index.
            mPresenter.courseArray(CourseRelation.Free.all.getCode(),
                    currentSort.getCode(),
                    CourseRelation.Prefer.prefer.getCode(),
                    null, null, pager);
        }
    }

    @Override
    public void initContentSuccess(List<CoursesItem> data) {
        // Close the indicator that matches the gesture which started this request.
        refreshLoadingFinish(false);
        // pager 0 means this answers a refresh, so the list is replaced; a later page is appended.
        if (pager == 0) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
        // Fewer than HttpManager.PAGE_LIMIT items, or none, means there is no further page, so
        // load-more is switched off with a no-more-data footer.
        if (data == null || data.isEmpty() || data.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (pager == 0) {
            // Only a null or empty first page attaches the empty view; a first page with a few
            // items shows them, followed by the no-more-data footer.
            if (data == null || data.isEmpty()) {
                mAdapter.setEmptyView(BaseQuickAdapterHolder.varyView(this, mRecyclerView));
            }
        }
        // Advanced only here: after a failed load-more, pager is unchanged and the next attempt
        // asks for the same page again.
        pager++;
    }

    @Override
    public void initContentFail(String msg) {
        // Marks the indicator as failed and leaves the list and pager untouched.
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
        return R.layout.activity_college_course_more_cat;
    }

    /**
     * Binds one discount row per item: cover, VIP name, intro, prices and the sale and favourite
     * counts.
     */
    private class MoreAdapters extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public MoreAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView icon = helper.getView(R.id.view_college_child_cat_course_discount_pic);
            GlideUtils.load(item.getCoverImage(), icon);
            helper.setText(R.id.course_creator_teacher_grade, item.getVipName());
            helper.setText(R.id.course_creator_teacher_content, item.getIntro());
            // The member count view is hidden; the sale count goes into the likes view with the
            // 已学习 label instead.
            helper.setVisible(R.id.view_college_child_cat_course_discount_member, false);
            // Discount price formatted by ReckonUtils.PriceConvert with the 币 suffix.
            helper.setText(R.id.view_college_child_cat_course_discount_price,
                    ReckonUtils.PriceConvert(item.getPreferPrice(), "币"));
            helper.setText(R.id.view_college_child_cat_course_discount_likes,
                    getString(R.string.join_category_total, item.getSale(), "已学习"));
            helper.setText(R.id.view_college_child_cat_course_discount_collect,
                    getString(R.string.join_category_total, item.getFavCount(), "收藏"));

            // original price shown struck through
            TextView priceLodView = helper.getView(R.id.view_college_child_cat_course_discount_price_lod);
            // Because 原价 is prefixed before the span is applied, striking from 0 to the full
            // length crosses out the label along with the price.
            String lod_price = "原价" + ReckonUtils.PriceConvert(item.getPrice(), "币");
            SpanUtil.SpanChangStrikethrough(priceLodView, lod_price, 0, lod_price.length());
        }
    }
}
