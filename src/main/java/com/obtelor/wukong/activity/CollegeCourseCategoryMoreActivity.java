/*
 * Lists either live sessions or activities for one course category, which start() passes in as a
 * serializable extra and initBundle reads back. That category decides which layout manager and
 * adapter bindView installs, which presenter query initLoading sends, and which sort options
 * clickmenu offers. Pull-to-refresh and load-more both go through initLoading using the shared
 * pager counter. Results come back through getLiveContentSuccess, getActivityContentSuccess or
 * initContentFail, which close the indicator recorded in mRefreshLoading. The first load comes
 * from autoRefresh in bindEvent, and choosing a different sort refreshes again.
 */
package com.obtelor.wukong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.GridSpacingItemDecoration;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.popup.MenuSelectState;
import com.module.resource.base.popup.PopupViewHolder;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.ActivitiesMaster;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.fragment.MainCollegeFragmentChildCourse;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.ActivityRelation;
import com.obtelor.wukong.http.request.LiveRelation;
import com.obtelor.wukong.mPresenter.CollegeCourseCategoryMorePresenter;
import com.obtelor.wukong.mPresenter.impl.CollegeCourseCategoryMorePresenterImpl;
import com.obtelor.wukong.mView.CollegeCourseCategoryMoreView;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.EntityActiveEnrollActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CollegeCourseCategoryMoreActivity extends BaseActivity<CollegeCourseCategoryMorePresenter> implements CollegeCourseCategoryMoreView {

    /**
     * The same key is used by start() to write the category and by initBundle to read it back.
     */
    public static final String EXTRAS = "bundle_extras";

    /**
     * The category must not be null, because initData, bindView and initLoading switch on it and a
     * switch on a null enum throws NullPointerException.
     */
    public static void start(Context context, MainCollegeFragmentChildCourse.CourseCategory courseCategory){
        Intent intent = new Intent();
        intent.setClass(context, CollegeCourseCategoryMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRAS, courseCategory);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private MainCollegeFragmentChildCourse.CourseCategory courseCategory;

    private TextView groupTitle;
    private FrameLayout groupArrow;
    private ImageView groupArrowIcpn;
    private TextView groupArrowMark;

    private CourseLiveAdapter mCourseLiveAdapter;
    private CourseActivityAdapter mCourseActivityAdapter;

    private ConstraintLayout rightSortView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Records whether the request in flight is a refresh or a load-more, so refreshLoadingFinish
     * closes the matching indicator.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Zero-based page index sent with every query. onRefresh resets it to 0, and each successful
     * response increments it. For example, a refresh loads page 0 and leaves it at 1; the next
     * load-more asks for page 1 and appends the result.
     */
    private int pager = 0;

    /**
     * Current activity sort. It starts at def, and clickMenu compares against it to skip reloading
     * when the same option is picked again.
     */
    private ActivityRelation.ActivitySort activitySort = ActivityRelation.ActivitySort.def;

    /**
     * Current live sort, used the same way as activitySort but only for the live category.
     */
    private LiveRelation.LiveSort liveSort = LiveRelation.LiveSort.def;

    /**
     * The sort popup, created on the first clickmenu and reused after that.
     */
    private PopupViewHolder viewHolder;

    @Override
    protected CollegeCourseCategoryMorePresenter initInjector() {
        return new CollegeCourseCategoryMorePresenterImpl();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        courseCategory = (MainCollegeFragmentChildCourse.CourseCategory) getIntent().getSerializableExtra(EXTRAS);
    }

    @Override
    protected void initData() {
        super.initData();
        mRefreshLoading = RefreshLoading.LoadMore;
        pager = 0;
        // Only the sort field that belongs to the current category is reset to def.
        switch (courseCategory){
            case live:
                liveSort = LiveRelation.LiveSort.def;
                break;
            case activity:
                activitySort = ActivityRelation.ActivitySort.def;
                break;
        }
    }

    @Override
    protected void bindView() {
        super.bindView();

        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        groupTitle = findViewById(R.id.group_title_16_inset15_name);
        groupArrow = findViewById(R.id.group_title_16_inset15_arrow);
        rightSortView = findViewById(R.id.group_bar_right_view);
        groupArrowIcpn = findViewById(R.id.group_title_16_inset15_arrow_icon);
        groupArrowMark = findViewById(R.id.group_title_16_inset15_arrow_name);
        groupTitle.setText(courseCategory.getTitle());
        groupArrowIcpn.setImageResource(R.mipmap.icon_cat_sort);
        groupArrow.setVisibility(View.VISIBLE);
        groupArrowMark.setText("全部");
        groupArrowMark.setVisibility(View.VISIBLE);

        rightSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores the tap unless SingleClickUtil.isSingleClick accepts it, so a rapid
                // second tap does not open the menu again.
                if (!SingleClickUtil.isSingleClick(view))return;
                clickmenu(view);
            }
        });

        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        // Load-more keeps the current pager so the next page is appended. Refresh resets pager to
        // 0 so the response replaces the list.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                initLoading();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                pager = 0;
                initLoading();
            }
        });
        mRecyclerView = findViewById(R.id.refresh_recycler_view);
        // Live items use a two-column grid with spacing between cells. Activities use a single
        // vertical list. Both get the same horizontal padding.
        switch (courseCategory){
            case live:
                mRecyclerView.setPadding(DensityUtil.dp2px(CollegeCourseCategoryMoreActivity.this,15),0, DensityUtil.dp2px(CollegeCourseCategoryMoreActivity.this,15),0);
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                new GridLayoutManager(CollegeCourseCategoryMoreActivity.this, 2, 1, false);
                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.volume_15), false));
                mCourseLiveAdapter = new CourseLiveAdapter(R.layout.view_home_chat_room_item);
                mCourseLiveAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                mCourseLiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (!SingleClickUtil.isSingleClick(view))return;
                        // The item's id is passed as a string under the key LiveBuyActivity reads.
                        LiveItem liveItem = (LiveItem) adapter.getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_live_key", String.valueOf(liveItem.getId()));
                        openActivity(LiveBuyActivity.class, bundle);
                    }
                });
                mRecyclerView.setAdapter(mCourseLiveAdapter);
                break;
            case activity:
                mRecyclerView.setPadding(DensityUtil.dp2px(CollegeCourseCategoryMoreActivity.this,15),0, DensityUtil.dp2px(CollegeCourseCategoryMoreActivity.this,15),0);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                mCourseActivityAdapter = new CourseActivityAdapter(R.layout.view_college_child_course_activity);
                mCourseActivityAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                mCourseActivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (!SingleClickUtil.isSingleClick(view))return;
                        // Opens the enroll screen for the tapped activity's id.
                        EntityActive entityActive = (EntityActive) adapter.getItem(position);
                        EntityActiveEnrollActivity.start(CollegeCourseCategoryMoreActivity.this, entityActive.getId());
                    }
                });
                mRecyclerView.setAdapter(mCourseActivityAdapter);
                break;
        }
    }

    /**
     * Turns the current sort into a presenter query for the page in pager. For live: def asks for
     * all four statuses with a null first argument, oning asks for only "ing" with "pub", and
     * dating asks for "ok" and "ing". For activities, the sort's own dating and orderBy values are
     * passed through.
     */
    private void initLoading(){
        switch (courseCategory){
            case live:
                List<String> statusArray = new LinkedList<>();
                statusArray.clear();
                switch (liveSort){
                    case def:
                        statusArray.add("pause");
                        statusArray.add("ok");
                        statusArray.add("ing");
                        statusArray.add("finished");
                        mPresenter.getLiveArray(null, statusArray, pager);
                        break;
                    case oning:
                        statusArray.add("ing");
                        mPresenter.getLiveArray("pub", statusArray, pager);
                        break;
                    case dating:
                        statusArray.add("ok");
                        statusArray.add("ing");
                        mPresenter.getLiveArray(null, statusArray, pager);
                        break;
                }
                break;
            case activity:
                mPresenter.activityArray(activitySort.getDating(), activitySort.getOrderBy(), pager);
                break;
        }
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // autoRefresh fires onRefresh, which sets Refresh mode, resets pager and loads the first
        // page.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_college_course_more_cat;
    }

    /**
     * Builds the sort options from every value of the category's sort enum and marks the current
     * sort as selected. It then shows the popup below the anchor view, aligned left. The popup
     * keeps the option list it was created with.
     */
    private void clickmenu(View anchor){
        List selectStates = null;
        switch (courseCategory){
            case live:
                selectStates = Arrays.asList(LiveRelation.LiveSort.values());
                break;
            case activity:
                selectStates = Arrays.asList(ActivityRelation.ActivitySort.values());
                break;
        }
        if (viewHolder == null){
            viewHolder = new PopupViewHolder(this, 110, R.layout.popup_menu_item_view, selectStates){
                @Override
                public void convertItem(BaseViewHolder helper, MenuSelectState item) {
                    TextView mark = helper.getView(R.id.popup_menu_item_name);
                    mark.setText(item.getMenuTitle());
                    // The option that is already selected is shown disabled.
                    mark.setEnabled(!item.isSelect());
                }

                @Override
                public void onViewDismiss() {

                }
            };
            viewHolder.setNormalListener(new NormalListener<MenuSelectState>() {
                @Override
                public void Result(MenuSelectState menuSelectState) {
                    // Every choice made in the popup goes to clickMenu.
                    clickMenu(menuSelectState);
                }
            });
        }
        switch (courseCategory) {
            case live:
                viewHolder.setSelectItem(liveSort);
                break;
            case activity:
                viewHolder.setSelectItem(activitySort);
                break;
        }
        viewHolder.getMenuWindow().showAsDropDown(anchor, 0, 0, Gravity.LEFT);
    }

    /**
     * Casts the chosen option to the category's sort enum. If it equals the current sort, it
     * returns without reloading. Otherwise it stores the new sort, shows its title in the header,
     * and auto-refreshes so the list restarts at page 0 under the new sort.
     */
    private void clickMenu(MenuSelectState menuSelectState){
        switch (courseCategory) {
            case live:
                LiveRelation.LiveSort liveSort = (LiveRelation.LiveSort) menuSelectState;
                if (this.liveSort == liveSort) {
                    return;
                }
                this.liveSort = liveSort;
                groupArrowMark.setText(liveSort.getMenuTitle());
                break;
            case activity:
                ActivityRelation.ActivitySort activitySort = (ActivityRelation.ActivitySort) menuSelectState;
                if (this.activitySort == activitySort) {
                    return;
                }
                this.activitySort = activitySort;
                groupArrowMark.setText(activitySort.getMenuTitle());
                break;
        }

        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Page 0 replaces the list and later pages are appended. A null, empty or short page ends
     * load-more; for example, with a limit of 10, a page of 4 items is appended and no further
     * pages are requested. An empty first page shows the empty view. pager is advanced last, so
     * the empty and paging checks above still see the page just loaded.
     */
    @Override
    public void getActivityContentSuccess(List<EntityActive> list) {
        refreshLoadingFinish(false);
        if (pager == 0) {
            mCourseActivityAdapter.setNewData(list);
        } else {
            mCourseActivityAdapter.addData(list);
        }

        if (list == null || list.isEmpty() || list.size() < HttpManager.PAGE_LIMIT) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        if (pager == 0 && (list == null || list.isEmpty())) {
            mCourseActivityAdapter.setEmptyView(BaseQuickAdapterHolder.varyView(CollegeCourseCategoryMoreActivity.this, mRecyclerView));
        }
        pager++;
    }

    /**
     * Same paging rules as getActivityContentSuccess, applied to the live adapter.
     */
    @Override
    public void getLiveContentSuccess(List<LiveItem> list) {
        refreshLoadingFinish(false);
        if (pager == 0){
            mCourseLiveAdapter.setNewData(list);
        }else{
            mCourseLiveAdapter.addData(list);
        }

        if (list == null || list.isEmpty() || list.size() < HttpManager.PAGE_LIMIT){
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        if (pager == 0 && (list == null || list.isEmpty())){
            mCourseLiveAdapter.setEmptyView(BaseQuickAdapterHolder.varyView(CollegeCourseCategoryMoreActivity.this, mRecyclerView));
        }
        pager++;
    }

    /**
     * Only closes the active indicator as failed. pager is left as it was, so the next load-more
     * asks for the same page again.
     */
    @Override
    public void initContentFail(String message) {
        refreshLoadingFinish(true);
    }

    /**
     * Closes whichever indicator started the request, passing false when it failed. In Init mode
     * nothing is closed.
     */
    private void refreshLoadingFinish(boolean isFailed){
        switch (mRefreshLoading){
            case Refresh:
                if (isFailed){
                    mSmartRefreshLayout.finishRefresh(false);
                }else{
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (isFailed){
                    mSmartRefreshLayout.finishLoadMore(false);
                }else{
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    private class CourseLiveAdapter extends BaseQuickAdapter<LiveItem, BaseViewHolder> {

        public CourseLiveAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveItem item) {
            RCImageView imageView = helper.getView(R.id.home_chat_room_item_pic);
            TextView title = helper.getView(R.id.home_chat_room_item_title);
            TextView authorName = helper.getView(R.id.home_chat_room_item_author_name);
            TextView joinTotal = helper.getView(R.id.home_chat_room_item_enroll);
            TextView time = helper.getView(R.id.home_chat_room_item_time);

            ((RequestBuilder) Glide.with(CollegeCourseCategoryMoreActivity.this)
                    .load(item.getCoverImage())
                    .placeholder(R.mipmap.background_default_zfx))
                    .into(imageView);
            title.setText(item.getTitle());
            authorName.setText(item.getTeacherName());
            joinTotal.setText(getString(R.string.join_total, item.getBuyUser()));
            time.setText(getString(R.string.live_play, TimeUtils.getHour(item.getStartTime())));
        }
    }

    private class CourseActivityAdapter extends BaseQuickAdapter<EntityActive, BaseViewHolder>{

        public CourseActivityAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, EntityActive item) {
            // The cover loads through GlideUtils with a default background. The start time is
            // shown as a date with a label prefix.
            RCImageView activityBackground = helper.getView(R.id.view_college_child_cat_course_lecture_layout_pic);
            GlideUtils.loadFX(item.getCoverImage(), activityBackground, R.mipmap.background_default_normal);
            helper.setText(R.id.view_college_child_cat_course_lecture_layout_time, "时间:"+ TimeUtils.getYYYYMNDD(item.getStartTime()));
            helper.setText(R.id.view_college_child_cat_course_lecture_layout_title, item.getTitle());
            CirclePhotoView avatar = helper.getView(R.id.view_college_child_cat_course_lecture_layout_author_avatar);
            // Speaker avatar, name and job are set only when a master is present. Otherwise those
            // views are cleared.
            if (item.getMaster() != null){
                ActivitiesMaster master = item.getMaster();
                GlideUtils.loadAvatar(CollegeCourseCategoryMoreActivity.this.getContext(), master.getAvatar(), avatar);
                helper.setText(R.id.view_college_child_cat_course_lecture_layout_author_name, "主讲人:"+master.getName());
                helper.setText(R.id.view_college_child_cat_course_lecture_layout_job, "#"+master.getJp()+"#");
            } else {
                // Views are recycled, so the avatar request is cleared so that a row without a
                // speaker does not keep the previous row's image.
                Glide.with(CollegeCourseCategoryMoreActivity.this).clear(avatar);
                helper.setText(R.id.view_college_child_cat_course_lecture_layout_author_name, "");
                helper.setText(R.id.view_college_child_cat_course_lecture_layout_job, "");
            }
            helper.setText(R.id.view_college_child_cat_course_activity_addrs, "地址:"+item.getAddress());
            // The reservation count and its label are formatted through the join_category_total
            // string.
            helper.setText(R.id.view_college_child_cat_course_activity_subscribe_total, getString(R.string.join_category_total, item.getDatingUser(), "已预约"));
            TextView subscribe = helper.getView(R.id.view_college_child_cat_course_activity_subscribe);
            // The button's text comes from initStateName, and pushBuyState decides whether it is
            // enabled.
            subscribe.setText(item.initStateName());
            subscribe.setEnabled(item.pushBuyState());
        }
    }
}
