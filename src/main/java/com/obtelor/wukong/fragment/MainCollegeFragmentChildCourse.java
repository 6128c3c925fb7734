/*
 * Builds a college course page with a banner and five course sections: founder books, live rooms,
 * daily discounts, lectures and free courses. Each section has a title bar and a RecyclerView with
 * its own adapter. initView binds the views, hides every title bar and sets up the lists.
 * onFragmentFirstVisible asks the presenter for data and wires refresh, title and item clicks. The
 * view callbacks initBanner and initCourseContent then fill the page, and
 * pushCourseContentComplete or pushCourseContentError settles the loading layout and the refresh
 * state. Click handlers read the tapped item from the adapter that holds the current data, by
 * position.
 */
package com.obtelor.wukong.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.GridSpacingItemDecoration;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.utils.ReckonUtils;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.CollegeCourseCategoryMoreActivity;
import com.obtelor.wukong.activity.CollegeCourseMoreFreeActivity;
import com.obtelor.wukong.activity.CollegeCourseMorePreferActivity;
import com.obtelor.wukong.activity.CourseAllActivity;
import com.obtelor.wukong.activity.LiveBuyActivity;
import com.obtelor.wukong.bean.ActivitiesMaster;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.CollegeCourses;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.enum_tab.MainCollegeTab;
import com.obtelor.wukong.holder.AdvertHolder;
import com.obtelor.wukong.mPresenter.MainCollegeFragmentChildCoursePresenter;
import com.obtelor.wukong.mPresenter.impl.MainCollegeFragmentChildCoursePresenterImpl;
import com.obtelor.wukong.mView.MainCollegeFragmentChildCourseView;
import com.obtelor.wukong.utils.BannerRepeatHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.obtelor.wukong.web.EntityActiveEnrollActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weavey.loading.lib.LoadingLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.LinkedList;
import java.util.List;

//课程
public class MainCollegeFragmentChildCourse extends BaseFragment<MainCollegeFragmentChildCoursePresenter> implements MainCollegeFragmentChildCourseView {
    /**
     * Starts as Loading in initView. It turns Success after a completed load, and turns Error only
     * when a load fails while it is still Loading.
     */
    private LoadingLayout mLoadingLayout;

    /**
     * Tab passed through newInstance and restored in initBundle under the same "ARG_PARAMETER"
     * key.
     */
    private MainCollegeTab mMainCollegeTab;

    /**
     * Puts the tab into the fragment's arguments rather than a constructor field. Android restores
     * the arguments bundle when it recreates the fragment, so initBundle can read the tab again.
     */
    public static MainCollegeFragmentChildCourse newInstance(MainCollegeTab param1) {
        MainCollegeFragmentChildCourse fragment = new MainCollegeFragmentChildCourse();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private final static String TAG = "MainCollegeChildCatCour";

    @Override
    protected void initBundle(Bundle arguments) {
        super.initBundle(arguments);
        // The key must match the one written in newInstance, and the stored value must be a
        // MainCollegeTab, or the cast fails.
        mMainCollegeTab = (MainCollegeTab) getArguments().getSerializable("ARG_PARAMETER");
    }

    /**
     * Pull-to-refresh container. Both the success and error callbacks end its refresh animation.
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    private Banner mBanner;

    /**
     * Each of the five sections uses the same five pieces: a title bar, the name text inside it,
     * its arrow, a list and the list's adapter.
     */
    private RecyclerView bookRecyclerView;//创始人课程 布局列表
    private ConstraintLayout bookTitleView;
    private TextView bookTitleName;
    private FrameLayout bookMoreView;
    private CourseBooksAdapter mCourseBookAdapter;

    private RecyclerView liveRecyclerView;//直播间课程布局
    private ConstraintLayout liveTitleView;
    private TextView liveTitleName;
    private FrameLayout liveMoreView;
    private CourseLiveAdapter mCourseLiveAdapter;

    private RecyclerView discountRecyclerView;//每日特惠布局
    private ConstraintLayout discountTitleView;
    private TextView discountTitleName;
    private FrameLayout discountMoreView;
    private CourseDiscountAdapter mCourseDiscountAdapter;

    /**
     * Lecture section; initCourseContent feeds its adapter at most one entry.
     */
    private RecyclerView activityRecyclerView;
    private ConstraintLayout activityTitleView;
    private TextView activityTitleName;
    private FrameLayout activityMoreView;
    private CourseActivityAdapter mCourseActivityAdapter;

    private RecyclerView freeRecyclerView;//免费课程布局
    private ConstraintLayout freeTitleView;
    private TextView freeTitleName;
    private FrameLayout freeMoreView;
    private CourseFreesAdapter mCourseFreeAdapter;

    /**
     * Runs before onFragmentFirstVisible, so every view and adapter used by the listeners and
     * callbacks there is already set.
     */
    @Override
    protected void initView(View view) {
        mLoadingLayout = view.findViewById(R.id.common_loading_layout);
        // Shows the loading state until the first callback moves it on.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        mSmartRefreshLayout = view.findViewById(R.id.refresh_recycler_view);
        mBanner = view.findViewById(R.id.view_banner_repeat);
        bookTitleView = view.findViewById(R.id.course_book_title_view);
        // The name and arrow are looked up inside each title container because all five bars reuse
        // the same inner ids. A lookup from the root view would return the first bar's views every
        // time.
        bookTitleName = bookTitleView.findViewById(R.id.group_title_16_inset15_name);
        bookMoreView = bookTitleView.findViewById(R.id.group_title_16_inset15_arrow);
        // The arrow is shown, but the whole bar stays hidden until initCourseContent finds data
        // for this section.
        bookMoreView.setVisibility(View.VISIBLE);
        bookTitleView.setVisibility(View.GONE);
        bookRecyclerView = view.findViewById(R.id.college_child_course_book_layout);

        liveTitleView = view.findViewById(R.id.course_live_title_view);
        liveTitleName = liveTitleView.findViewById(R.id.group_title_16_inset15_name);
        liveMoreView = liveTitleView.findViewById(R.id.group_title_16_inset15_arrow);
        liveMoreView.setVisibility(View.VISIBLE);
        liveTitleView.setVisibility(View.GONE);
        liveRecyclerView = view.findViewById(R.id.college_child_course_live_layout);

        discountTitleView = view.findViewById(R.id.course_discount_title_view);
        discountTitleName = discountTitleView.findViewById(R.id.group_title_16_inset15_name);
        discountMoreView = discountTitleView.findViewById(R.id.group_title_16_inset15_arrow);
        discountMoreView.setVisibility(View.VISIBLE);
        discountTitleView.setVisibility(View.GONE);
        discountRecyclerView = view.findViewById(R.id.college_child_course_discount_layout);

        activityTitleView = view.findViewById(R.id.course_activity_title_view);
        activityTitleName = activityTitleView.findViewById(R.id.group_title_16_inset15_name);
        activityMoreView = activityTitleView.findViewById(R.id.group_title_16_inset15_arrow);
        activityMoreView.setVisibility(View.VISIBLE);
        activityTitleView.setVisibility(View.GONE);
        activityRecyclerView = view.findViewById(R.id.college_child_course_activity_layout);

        freeTitleView = view.findViewById(R.id.course_free_title_view);
        freeTitleName = freeTitleView.findViewById(R.id.group_title_16_inset15_name);
        freeMoreView = freeTitleView.findViewById(R.id.group_title_16_inset15_arrow);
        freeMoreView.setVisibility(View.VISIBLE);
        freeTitleView.setVisibility(View.GONE);
        freeRecyclerView = view.findViewById(R.id.college_child_course_free_layout);


        mCourseBookAdapter = new CourseBooksAdapter(R.layout.view_college_child_course_book);
        mCourseBookAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // Founder courses are laid out three per row.
        bookRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        bookRecyclerView.setAdapter(mCourseBookAdapter);


        // Live rooms are laid out two per row, vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        liveRecyclerView.setLayoutManager(gridLayoutManager);
        // The spacing decoration is given the same span count, 2, as the grid, with volume_15
        // pixels between cells.
        liveRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.volume_15), false));
        mCourseLiveAdapter = new CourseLiveAdapter(R.layout.view_home_chat_room_item);
        mCourseLiveAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        liveRecyclerView.setAdapter(mCourseLiveAdapter);
        // The live and lecture lists handle taps with a touch listener on the RecyclerView,
        // registered here. The other three lists use adapter click listeners set in
        // onFragmentFirstVisible.
        liveRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early when SingleClickUtil.isSingleClick rejects the tap, so no screen
                // opens.
                if (!SingleClickUtil.isSingleClick(view)) return;
                LiveItem mLiveItem = mCourseLiveAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The live id goes out as a String under "intent_extra_live_key", for
                // LiveBuyActivity to read.
                bundle.putString("intent_extra_live_key", String.valueOf(mLiveItem.getId()));
                openActivity(LiveBuyActivity.class, bundle);
            }
        });

        mCourseDiscountAdapter = new CourseDiscountAdapter(R.layout.view_college_child_course_discount);
        mCourseDiscountAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        discountRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        discountRecyclerView.setAdapter(mCourseDiscountAdapter);


        mCourseActivityAdapter = new CourseActivityAdapter(R.layout.view_college_child_course_activity);
        mCourseActivityAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        activityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        activityRecyclerView.setAdapter(mCourseActivityAdapter);
        activityRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view)) return;
                // Position 0 is the only row, because initCourseContent shows a single lecture.
                EntityActive mEntityActive = mCourseActivityAdapter.getItem(position);
                EntityActiveEnrollActivity.start(getActivity(), mEntityActive.getId());
            }
        });


        mCourseFreeAdapter = new CourseFreesAdapter(R.layout.view_college_child_course_free);
        mCourseFreeAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // Free courses are laid out three per row, like the founder section.
        freeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        freeRecyclerView.setAdapter(mCourseFreeAdapter);
    }


    /**
     * Supplies the presenter whose courseRequest loads every section and the banner for this page.
     */
    @Override
    protected MainCollegeFragmentChildCoursePresenter initInjector() {
        return new MainCollegeFragmentChildCoursePresenterImpl();
    }

    /**
     * Starts the first load, then configures pull-to-refresh, titles and click handling. These are
     * set here, after initView has bound all the views.
     */
    @Override
    protected void onFragmentFirstVisible() {
        mPresenter.courseRequest();

        mSmartRefreshLayout.setEnableRefresh(true);
        // Load-more is off because every load replaces each section's list whole; there is no
        // paging.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // A pull reissues the same request, and its callbacks overwrite all five sections
                // and end the refresh.
                mPresenter.courseRequest();
            }
        });

        // These title strings are the same resources carried by the matching CourseCategory
        // constants.
        bookTitleName.setText(R.string.creator_course);
        liveTitleName.setText(R.string.chat_room_course);
        discountTitleName.setText(R.string.daily_discount);
        activityTitleName.setText(R.string.lecture_course);
        freeTitleName.setText(R.string.gratis_course);


        // The whole title bar, not just its arrow, opens that section's "more" screen.
        bookTitleView.setOnClickListener(new MoreCourseListener(CourseCategory.book));
        liveTitleView.setOnClickListener(new MoreCourseListener(CourseCategory.live));
        discountTitleView.setOnClickListener(new MoreCourseListener(CourseCategory.discount));
        activityTitleView.setOnClickListener(new MoreCourseListener(CourseCategory.activity));
        freeTitleView.setOnClickListener(new MoreCourseListener(CourseCategory.free));


        // The founder, discount and free lists all open CourseDetailsWebActivity with the tapped
        // course's id.
        mCourseBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view)) return;
                CoursesItem item = mCourseBookAdapter.getItem(position);
                CourseDetailsWebActivity.start(getActivity(), item.getId());
            }
        });

        mCourseDiscountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view)) return;
                CoursesItem item = mCourseDiscountAdapter.getItem(position);
                CourseDetailsWebActivity.start(getActivity(), item.getId());
            }
        });

        mCourseFreeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view)) return;
                CoursesItem item = mCourseFreeAdapter.getItem(position);
                CourseDetailsWebActivity.start(getActivity(), item.getId());

            }
        });
    }

    /**
     * A null or empty list returns before touching the banner, so any banner already shown stays.
     * A click indexes into the same carousels list given to the banner. It routes the ad through
     * AdvertHolder and then posts the ad id on the "ADV_CLICK_UPDATE" bus.
     */
    @Override
    public void initBanner(final List<AdsItem> carousels) {
        if (carousels == null || carousels.isEmpty()) {
            return;
        }
        BannerRepeatHolder.initBanner(mBanner, carousels, new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Uses the overload without a view, since the banner callback only provides a
                // position.
                if (!SingleClickUtil.isSingleClick()) return;
                AdsItem item = carousels.get(position);
                AdvertHolder.fromAdvert(MainCollegeFragmentChildCourse.this, item);
                LiveEventBus.get("ADV_CLICK_UPDATE").post(item.getId());//广告点击更新
            }
        });
    }

    /**
     * A null result returns with no change, leaving the previous content shown. For each section,
     * a non-empty list shows the title bar and replaces the adapter data. A null or empty list
     * hides the bar and clears the adapter with setNewData(null), so a refresh that returns
     * nothing for a section removes its old rows.
     */
    @Override
    public void initCourseContent(CollegeCourses item) {
        if (item == null) {
            return;
        }
        //创始人课程
        if (item.getBooks() != null && !item.getBooks().isEmpty()) {
            bookTitleView.setVisibility(View.VISIBLE);
            List<CoursesItem> books = item.getBooks();
            mCourseBookAdapter.setNewData(books);
        } else {
            bookTitleView.setVisibility(View.GONE);
            mCourseBookAdapter.setNewData(null);
        }
        //直播 课程
        if (item.getLives() != null && !item.getLives().isEmpty()) {
            List<LiveItem> lives = item.getLives();
            liveTitleView.setVisibility(View.VISIBLE);
            mCourseLiveAdapter.setNewData(lives);
        } else {
            liveTitleView.setVisibility(View.GONE);
            mCourseLiveAdapter.setNewData(null);
        }
        //每日特惠
        if (item.getPrefers() != null && !item.getPrefers().isEmpty()) {
            List<CoursesItem> prefers = item.getPrefers();
            discountTitleView.setVisibility(View.VISIBLE);
            mCourseDiscountAdapter.setNewData(prefers);
        } else {
            discountTitleView.setVisibility(View.GONE);
            mCourseDiscountAdapter.setNewData(null);
        }
        //讲座
        if (item.getActivities() != null && !item.getActivities().isEmpty()) {
            List<EntityActive> activities = item.getActivities();
            activityTitleView.setVisibility(View.VISIBLE);
            // Copies only the first lecture into a fresh list. For example, three activities from
            // the server give one row showing activities.get(0).
            List<EntityActive> newData = new LinkedList<>();
            newData.add(activities.get(0));//每次只显示一个
            mCourseActivityAdapter.setNewData(newData);
        } else {
            activityTitleView.setVisibility(View.GONE);
            mCourseActivityAdapter.setNewData(null);
        }
        //免费课程
        if (item.getFrees() != null && !item.getFrees().isEmpty()) {
            List<CoursesItem> frees = item.getFrees();
            freeTitleView.setVisibility(View.VISIBLE);
            mCourseFreeAdapter.setNewData(frees);
        } else {
            freeTitleView.setVisibility(View.GONE);
            mCourseFreeAdapter.setNewData(null);
        }

    }

    /**
     * Switches to Success only if not already there, so a repeat refresh does not reset the
     * layout. It then ends any pull animation.
     */
    @Override
    public void pushCourseContentComplete() {
        if (mLoadingLayout.getStatus()!= LoadingLayout.Success){
            mLoadingLayout.setStatus(LoadingLayout.Success);
        }
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void pushCourseContentError() {
        // Shows the error state only when the first load fails while still Loading. A failed
        // refresh after a success keeps the old content visible.
        if (LoadingLayout.Loading==mLoadingLayout.getStatus()){
            mLoadingLayout.setStatus(LoadingLayout.Error);
        }
        // Passing false ends the pull animation as a failed refresh.
        mSmartRefreshLayout.finishRefresh(false);
    }

    /*创始人课程 ADAPTER*/
    private class CourseBooksAdapter extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {
        public CourseBooksAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * Binds cover, VIP name and title; the sale count is formatted into the study_total
         * string.
         */
        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView coursesPic = helper.getView(R.id.view_college_child_cat_course_book_pic);
            GlideUtils.load(item.getCoverImage(), coursesPic);
            helper.setText(R.id.view_college_child_cat_course_book_grade, item.getVipName());
            helper.setText(R.id.view_college_child_cat_course_book_content, item.getTitle());
            helper.setText(R.id.view_college_child_cat_course_book_member, getString(R.string.study_total, item.getSale()));
        }
    }

    /*直播课程ADAPTER*/
    private class CourseLiveAdapter extends BaseQuickAdapter<LiveItem, BaseViewHolder> {

        public CourseLiveAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveItem item) {
            RCImageView ivLive = helper.getView(R.id.home_chat_room_item_pic);
            TextView tvTitle = helper.getView(R.id.home_chat_room_item_title);
            TextView tvAuthorName = helper.getView(R.id.home_chat_room_item_author_name);
            TextView tvEnroll = helper.getView(R.id.home_chat_room_item_enroll);
            TextView tvTime = helper.getView(R.id.home_chat_room_item_time);

            // Loads the live cover through Glide directly, with a placeholder while the image
            // arrives, instead of GlideUtils.
            Glide.with(getActivity())
                    .load(item.getCoverImage())
                    .placeholder(R.mipmap.background_default_zfx)
                    .into(ivLive);
            tvTitle.setText(item.getTitle());
            tvAuthorName.setText(item.getTeacherName());
            tvEnroll.setText(getString(R.string.join_total, item.getBuyUser()));
            // The start time is formatted by TimeUtils.getHour and placed into the live_play
            // string.
            tvTime.setText(getString(R.string.live_play, TimeUtils.getHour(item.getStartTime())));
        }
    }

    /*每日特惠 ADAPTER */
    private class CourseDiscountAdapter extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public CourseDiscountAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView coursesPic = helper.getView(R.id.view_college_child_cat_course_discount_pic);
            GlideUtils.load(item.getCoverImage(), coursesPic);

            helper.setText(R.id.course_creator_teacher_grade, item.getVipName());
            helper.setText(R.id.course_creator_teacher_content, item.getTitle());

            // The member row is hidden on every bind; this layout shows likes and collects
            // instead.
            helper.setVisible(R.id.view_college_child_cat_course_discount_member, false);
            // The offer price is converted by ReckonUtils.PriceConvert with the "币" unit.
            helper.setText(R.id.view_college_child_cat_course_discount_price, ReckonUtils.PriceConvert(item.getPreferPrice(), "币"));
            // join_category_total takes a count and a label. Here they are the sale count and
            // "已学习"; the next line uses the favourite count and "收藏".
            helper.setText(R.id.view_college_child_cat_course_discount_likes, getString(R.string.join_category_total, item.getSale(), "已学习"));
            helper.setText(R.id.view_college_child_cat_course_discount_collect, getString(R.string.join_category_total, item.getFavCount(), "收藏"));

            final TextView mDiscountLod = helper.getView(R.id.view_college_child_cat_course_discount_price_lod);
            //设置TextView带删除线并赋值
            String lod = "原价" + ReckonUtils.PriceConvert(item.getPrice(), "币");
            // The strikethrough spans from 0 to lod.length(), so the "原价" prefix is struck through
            // along with the price.
            SpanUtil.SpanChangStrikethrough(mDiscountLod, lod, 0, lod.length());
        }
    }

    /*免费课程 ADAPTER*/
    private class CourseFreesAdapter extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {
        public CourseFreesAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView icon = helper.getView(R.id.view_college_child_cat_course_gratis_pic);
            GlideUtils.load(item.getCoverImage(), icon);
            helper.setText(R.id.view_college_child_cat_course_gratis_content, item.getTitle());
            helper.setText(R.id.view_college_child_cat_course_gratis_member, getString(R.string.study_total, item.getSale()));
        }
    }

    /*讲座 ADAPTER*/
    private class CourseActivityAdapter extends BaseQuickAdapter<EntityActive, BaseViewHolder> {
        public CourseActivityAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final EntityActive item) {
            RCImageView ivPic = helper.getView(R.id.view_college_child_cat_course_lecture_layout_pic);
            // Uses loadFX with background_default_normal as the fallback image for the lecture
            // cover.
            GlideUtils.loadFX(item.getCoverImage(), ivPic, R.mipmap.background_default_normal);

            helper.setText(R.id.view_college_child_cat_course_lecture_layout_time, "时间:" + TimeUtils.getYYYYMNDD(item.getSignStartTime()));
            helper.setText(R.id.view_college_child_cat_course_lecture_layout_title, item.getTitle());


            CirclePhotoView authorAvatar = helper.getView(R.id.view_college_child_cat_course_lecture_layout_author_avatar);
            // Without a master, the avatar, speaker name and job rows are not set in this bind.
            if (item.getMaster() != null) {

              final   ActivitiesMaster master = item.getMaster();
                GlideUtils.loadAvatar(getContext(), master.getAvatar(), authorAvatar);
                helper.setText(R.id.view_college_child_cat_course_lecture_layout_author_name, "主讲人:" + master.getName());

                // splicing_string joins "#" with the master's getJp value.
                helper.setText(R.id.view_college_child_cat_course_lecture_layout_job,getString(R.string.splicing_string,"#",master.getJp()));
            }
            helper.setText(R.id.view_college_child_cat_course_activity_addrs, "地址:" + item.getAddress());
            helper.setText(R.id.view_college_child_cat_course_activity_subscribe_total, getString(R.string.join_category_total, item.getDatingUser(), "已预约"));
            TextView btnEnroll = helper.getView(R.id.view_college_child_cat_course_activity_subscribe);
            // The button's label and enabled state both come from the lecture's own state methods.
            btnEnroll.setText(item.initStateName());
            btnEnroll.setEnabled(item.pushBuyState());

        }
    }

    /**
     * One instance is made per title bar; it holds that section's category and maps it to a "more"
     * screen.
     */
    private class MoreCourseListener implements View.OnClickListener {
        private CourseCategory category;

        public MoreCourseListener(CourseCategory category) {
            this.category = category;
        }

        @Override
        public void onClick(View v) {
            if (!SingleClickUtil.isSingleClick(v)) return;

            // Every one of the five constants has a case. Live and activity share
            // CollegeCourseCategoryMoreActivity and tell it which list to show through the
            // category under "bundle_extras". The other three open their own screens with no
            // extras.
            switch (category) {
                case book:
                    openActivity(CourseAllActivity.class);// 创始人课程
                    break;
                case live:
                    Bundle liveBundle = new Bundle();
                    // The enum is Serializable by the language, so the constant itself can go into
                    // the Bundle.
                    liveBundle.putSerializable("bundle_extras", category);
                    openActivity(CollegeCourseCategoryMoreActivity.class, liveBundle);//直播页面
                    break;
                case activity:
                    Bundle activityBundle = new Bundle();
                    activityBundle.putSerializable("bundle_extras", category);
                    openActivity(CollegeCourseCategoryMoreActivity.class, activityBundle);//讲座页面
                    break;
                case discount:
                    openActivity(CollegeCourseMorePreferActivity.class); //每日特惠
                    break;
                case free:
                    openActivity(CollegeCourseMoreFreeActivity.class);//免费课程
                    break;
            }
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id looked up in initView, including five title bars that
        // reuse the group_title_16_inset15 ids.
        return R.layout.fragment_main_college_child_course;
    }

    /**
     * Each constant carries the string resource also used as its section title, for example live
     * maps to chat_room_course.
     */
    public enum CourseCategory {
        book(R.string.creator_course), live(R.string.chat_room_course), discount(R.string.daily_discount),
        activity(R.string.lecture_course), free(R.string.gratis_course);
        private int title;

        public int getTitle() {
            return title;
        }

        /**
         * Returns the constant's declared name; for example, discount gives "discount".
         */
        public String getName() {
            return name();
        }

        CourseCategory(int title) {
            this.title = title;

        }

    }

}
