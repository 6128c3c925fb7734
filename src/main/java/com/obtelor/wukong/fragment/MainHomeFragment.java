/*
 * Builds the home screen: a pull-to-refresh scroll view. Its header holds a carousel, a
 * four-column menu grid, a rolling notice bar, a five-slot service area, a live-room grid and a
 * horizontal course strip, with a sticky tab strip and a pager of four child lists below. initView
 * looks up the views and creates the child fragments, onFragmentFirstVisible wires adapters and
 * listeners, and each pull-to-refresh asks the presenter for header data. The presenter answers
 * through headerContainer or headerFail, which fill or skip each section and close the refresh,
 * and through requestComplete, which clears the loading overlay. Carousel, menu and service clicks
 * go to AdvertHolder and post the item id on the ADV_CLICK_UPDATE event bus.
 */
package com.obtelor.wukong.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.adapter.BaseFragmentPagerAdapter;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.listener.NormalViewListener;
import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.GridSpacingItemDecoration;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.PageSelectedListener;
import com.calberia.modular.ViewPagerHelper;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.calberia.modular.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;
import com.calberia.modular.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.widget.NestedViewPager;
import com.module.resource.base.widget.StickyNestedScrollView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.LiveBuyActivity;
import com.obtelor.wukong.activity.SearchCourseActivity;
import com.obtelor.wukong.activity.SystemMessageActivity;
import com.obtelor.wukong.adapter.HomeMenuAdapter;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.HomeBean;
import com.obtelor.wukong.bean.HomeMenuItem;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.enum_tab.PagerTabTitle;
import com.obtelor.wukong.holder.AdvertHolder;
import com.obtelor.wukong.mPresenter.MainHomeFragmentPresenter;
import com.obtelor.wukong.mPresenter.impl.MainHomeFragmentPresenterImpl;
import com.obtelor.wukong.mView.MainHomeFragmentView;
import com.obtelor.wukong.utils.BannerRepeatHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weavey.loading.lib.LoadingLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.disposables.Disposable;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MainHomeFragment extends BaseFragment<MainHomeFragmentPresenter> implements MainHomeFragmentView {

    private static final String TAG = "MainHomeFragment";

    /**
     * Stores the tab under ARG_PARAMETER, the key initBundle later casts back to MainTab.
     */
    public static MainHomeFragment newInstance(MainTab mainTab) {
        MainHomeFragment fragment = new MainHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMETER, mainTab);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the two values under ARG_PARAMETER_1 and ARG_PARAMETER_2 only, so a fragment made
     * this way has nothing under ARG_PARAMETER when initBundle reads it.
     */
    public static MainHomeFragment newInstance(String param1, int param2) {
        MainHomeFragment fragment = new MainHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAMETER_1, param1);
        args.putInt(ARG_PARAMETER_2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        MainTab mainTab = (MainTab) getArguments().getSerializable(ARG_PARAMETER);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    private StickyNestedScrollView nestedScrollView;

    /**
     * The presenter built here is the mPresenter that the refresh listener and setVerticalRolling
     * call into.
     */
    @Override
    protected MainHomeFragmentPresenter initInjector() {
        return new MainHomeFragmentPresenterImpl();
    }

    /**
     * Resets the whole screen to its first state: the zero-velocity fling halts any scroll still
     * in motion so the smooth scroll to the top is not fought by momentum, then the header reload
     * runs and each of the four child lists refreshes too. The child fields are assigned in
     * initView, so this must not be called before the view exists.
     */
    @Override
    public void refreshContainer() {
        super.refreshContainer();
        nestedScrollView.fling(0);
        nestedScrollView.smoothScrollTo(0, 0);
        mSmartRefreshLayout.autoRefresh();
        hotFragment.refreshContainer();
        consultFragment.refreshContainer();
        courseFragment.refreshContainer();
        skillFragment.refreshContainer();
    }

    private LoadingLayout mLoadingLayout;
    private SmartRefreshLayout mSmartRefreshLayout;

    private FrameLayout homeBroadcastLayout;
    private RCImageView homeBroadcastBackground;
    private TextSwitcher homeBroadcast;

    private ConstraintLayout servicesMarketTitleLayout;
    private TextView servicesMarketTitle;

    private ConstraintLayout servicesMarketLayout;
    private RCImageView servicesMarketRecom,
            servicesMarketA, servicesMarketB,
            servicesMarketC, servicesMarketD;

    private ConstraintLayout chatRoomTitleLayout;
    private TextView chatRoomTitle;
    private RecyclerView chatRoomView;

    private ConstraintLayout courseRecomTitleLlayout;
    private TextView courseRecomTitle;
    private RecyclerView courseRecomView;

    /**
     * Created in initChildFragment, in pager order hot, course, consult, skill; also kept here so
     * refreshContainer can reach each child directly.
     */
    private MainHomeFragmentChild hotFragment, courseFragment, consultFragment, skillFragment;

    private Banner mBannerRepeat;
    private RecyclerView homeMenuView;
    private MagicIndicator stickyIndicator;
    private NestedViewPager stickyPager;
    private BaseFragmentPagerAdapter childPagerAdapter;

    /**
     * Only finds views and builds the pager adapter; adapters, layout managers and listeners for
     * the lists are attached later, in onFragmentFirstVisible.
     */
    @Override
    protected void initView(View view) {
        nestedScrollView = view.findViewById(R.id.main_home_scroll);

        view.findViewById(R.id.home_search_content_to).setOnClickListener(servicesMarketClick);
        view.findViewById(R.id.home_message_reminder).setOnClickListener(servicesMarketClick);

        mBannerRepeat = view.findViewById(R.id.view_banner_repeat);
        homeMenuView = view.findViewById(R.id.home_menu_view);
        mLoadingLayout = view.findViewById(R.id.common_loading_layout);
        // The loading overlay stays up until loadingLayoutEnd runs after the first presenter
        // answer, success or failure.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        mSmartRefreshLayout = view.findViewById(R.id.refresh_recycler_view);

        homeBroadcastLayout = view.findViewById(R.id.home_broadcast_layout);
        homeBroadcastBackground = view.findViewById(R.id.home_broadcast_background);
        homeBroadcast = view.findViewById(R.id.home_broadcast);

        servicesMarketTitleLayout = view.findViewById(R.id.home_services_market_title_layout);
        servicesMarketTitle = servicesMarketTitleLayout.findViewById(R.id.home_category_title);

        servicesMarketLayout = view.findViewById(R.id.home_services_market_layout);
        servicesMarketRecom = servicesMarketLayout.findViewById(R.id.home_services_recom);
        servicesMarketA = servicesMarketLayout.findViewById(R.id.home_services_a);
        servicesMarketB = servicesMarketLayout.findViewById(R.id.home_services_b);
        servicesMarketC = servicesMarketLayout.findViewById(R.id.home_services_c);
        servicesMarketD = servicesMarketLayout.findViewById(R.id.home_services_d);

        chatRoomTitleLayout = view.findViewById(R.id.home_chat_room_layout);
        chatRoomTitle = chatRoomTitleLayout.findViewById(R.id.home_category_title);
        chatRoomView = view.findViewById(R.id.home_chat_room_view);

        courseRecomTitleLlayout = view.findViewById(R.id.home_course_recom_layout);
        courseRecomTitle = courseRecomTitleLlayout.findViewById(R.id.home_category_title);
        courseRecomView = view.findViewById(R.id.home_course_recom_view);

        stickyIndicator = view.findViewById(R.id.sticky_indicator);
        stickyPager = view.findViewById(R.id.sticky_pager);
        // initChildFragment runs here rather than in onFragmentFirstVisible, so the four child
        // fields exist as soon as the view does.
        childPagerAdapter = new BaseFragmentPagerAdapter<>(getChildFragmentManager(), initChildFragment());
    }

    /**
     * Load more is off because only the header is refreshed from this layout; the child pages
     * handle their own lists.
     */
    @Override
    protected void onFragmentFirstVisible() {
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mPresenter != null) {
                    mPresenter.initHeader();
                }
            }
        });
        // Starts the first load through the listener above. headerContainer writes to
        // homeMenuAdapter, homeChatRoomAdapters and courseRecomAdapters, which the init calls
        // below create, so they have to exist before the presenter delivers data.
        mSmartRefreshLayout.autoRefresh();

        initVerticalRolling();

        initMenuView();
        initChatRoomMarket();
        initCourseRecom();
        initPagerView();
    }

    /**
     * Shared by the search entry and the message button; the switch on the view id picks the
     * screen to open.
     */
    private View.OnClickListener servicesMarketClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // SingleClickUtil filters out repeated taps so one gesture opens only one screen.
            if (!SingleClickUtil.isSingleClick(v))
                return;
            switch (v.getId()) {
                case R.id.home_search_content_to:
                    openActivity(SearchCourseActivity.class);
                    break;
                case R.id.home_message_reminder:
                    openActivity(SystemMessageActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    HomeMenuAdapter homeMenuAdapter;

    /**
     * Four columns, so eight menu items fill two rows.
     */
    private void initMenuView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        homeMenuView.setLayoutManager(gridLayoutManager);
        homeMenuAdapter = new HomeMenuAdapter(getActivity());
        homeMenuAdapter.setNormalListener(new NormalViewListener<HomeMenuItem>() {
            @Override
            public void Result(View view, HomeMenuItem homeMenuItem) {
                // Each menu tap goes through AdvertHolder like a carousel item; the click event is
                // posted only when the item has an id.
                if (!SingleClickUtil.isSingleClick(view))
                    return;
                AdvertHolder.fromAdvert(MainHomeFragment.this, homeMenuItem);
                if (null != homeMenuItem.getId()) {
                    LiveEventBus.get("ADV_CLICK_UPDATE").post(homeMenuItem.getId());
                }
            }
        });
        homeMenuView.setAdapter(homeMenuAdapter);
    }

    /**
     * ViewSwitcher.setFactory creates its two child views at once, and a ViewSwitcher rejects a
     * third child, so the guard keeps a second call from adding more views.
     */
    private void initVerticalRolling() {
        if (homeBroadcast.getChildCount() >= 2) {
            return;
        }
        homeBroadcast.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // Each view the factory makes is a centered single-line black label that ends in
                // an ellipsis when the notice is too long.
                TextView textView = new TextView(getContext());
                textView.setSingleLine();
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine();
                textView.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                textView.setLayoutParams(params);
                textView.setPadding(25, 0, 25, 0);
                return textView;
            }
        });
        homeBroadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Handle of the presenter's rolling sequence, kept so the next setVerticalRolling can stop the
     * old one before starting another.
     */
    private Disposable verticalRollingDisposable;

    /**
     * Called by the presenter for each notice in turn; setText on a TextSwitcher moves the text to
     * the other child view, so notices replace each other.
     */
    @Override
    public void verticalRollingContent(String content) {
        homeBroadcast.setText(content);
    }

    /**
     * Fills every header section from one response, in screen order. A section is only made
     * visible when its list has data; none is hidden again, so a section filled by an earlier
     * response keeps its old content if a later one returns it empty. The loading overlay is not
     * cleared here but in requestComplete.
     */
    @Override
    public void headerContainer(HomeBean homeBean) {
        List<AdsItem> carousels = homeBean.getCarousels();
        setBannerHolder(carousels);
        setHomeMenuView(homeBean.getMenus());
        setVerticalRolling(homeBean.getNotices(), homeBean.getNoticeBg());
        initServicesMarket(homeBean.getServiceAds());
        List<LiveItem> lives = homeBean.getLives();
        if (lives != null && !lives.isEmpty()) {
            chatRoomTitleLayout.setVisibility(View.VISIBLE);
            chatRoomView.setVisibility(View.VISIBLE);
            homeChatRoomAdapters.setNewData(lives);
        }
        List<CoursesItem> courses = homeBean.getCourses();
        if (courses != null && !courses.isEmpty()) {
            courseRecomTitleLlayout.setVisibility(View.VISIBLE);
            courseRecomView.setVisibility(View.VISIBLE);
            courseRecomAdapters.setNewData(courses);
        }

        // Ends the pull-to-refresh spinner started by autoRefresh or by a drag.
        mSmartRefreshLayout.finishRefresh();
    }

    /**
     * A failed load still closes the spinner and the overlay, so the screen is usable and can be
     * pulled again.
     */
    @Override
    public void headerFail(String failStr) {
        showToast(failStr);
        mSmartRefreshLayout.finishRefresh();
        loadingLayoutEnd();
    }

    @Override
    public void requestComplete() {
        loadingLayoutEnd();
    }

    /**
     * Hands the sticky pager to whoever holds this view through MainHomeFragmentView.
     */
    @Override
    public NestedViewPager getChildViewPager() {
        return stickyPager;
    }

    /**
     * Autoplay runs only between onStart and onStop, so the carousel does not keep cycling while
     * the screen is hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        mBannerRepeat.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBannerRepeat.stopAutoPlay();
    }

    /**
     * Safe to call more than once: both requestComplete and headerFail call it, and it only
     * changes the status the first time.
     */
    private void loadingLayoutEnd() {
        if (mLoadingLayout.getStatus() != LoadingLayout.Success) {
            mLoadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    /**
     * An empty or missing list leaves the carousel as it was. The click listener captures this
     * exact list, so a position always indexes the items the banner was built with.
     */
    private void setBannerHolder(final List<AdsItem> carousels) {
        if (carousels == null || carousels.isEmpty())
            return;
        OnBannerListener onBannerListener = new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Unlike the other handlers, this check takes no view, because the banner callback
                // only gives a position.
                if (!SingleClickUtil.isSingleClick())
                    return;
                AdsItem item = carousels.get(position);
                AdvertHolder.fromAdvert(MainHomeFragment.this, item);
                LiveEventBus.get("ADV_CLICK_UPDATE").post(item.getId());
            }
        };
        BannerRepeatHolder.initBanner(mBannerRepeat, carousels, onBannerListener);
    }

    private void setHomeMenuView(List<HomeMenuItem> defaultItems) {
        if (defaultItems == null || defaultItems.isEmpty())
            return;
        homeMenuView.setVisibility(View.VISIBLE);
        homeMenuAdapter.setData(defaultItems);
    }

    /**
     * An empty notice list returns before anything is disposed, so a rolling sequence from an
     * earlier load keeps running with its old notices.
     */
    private void setVerticalRolling(List<String> notices, String noticeBg) {

        if (notices == null || notices.isEmpty())
            return;
        // Stops the previous sequence first; otherwise two sequences would both push text into the
        // same switcher.
        if (null != verticalRollingDisposable)
            verticalRollingDisposable.dispose();
        homeBroadcastLayout.setVisibility(View.VISIBLE);
        // The background image is loaded only when a URL is given; otherwise the view keeps
        // whatever it showed before.
        if (!StringUtils.isNullString(noticeBg)) {
            Glide.with(getActivity()).load(noticeBg)
                    .placeholder(R.mipmap.background_default_h)
                    .centerCrop()
                    .into(homeBroadcastBackground);
        }
        // The presenter gets the notices and hands back its Disposable through the callback, which
        // is stored for the next refresh to cancel.
        mPresenter.verticalRolling(notices, new NormalListener<Disposable>() {
            @Override
            public void Result(Disposable disposable) {
                verticalRollingDisposable = disposable;
            }
        });
    }

    /**
     * Places up to five service ads into fixed slots chosen by each item's queue value. Items with
     * no picture URL are dropped, the TreeMap sorts by queue ascending, and when two items share a
     * queue the first in the list wins. For example, queues 3, 1, 3, 7 give the keys 1, 3 and 7,
     * with the first 3 kept. Queue 1 then fills slot D, 3 fills slot B, and 7 matches no case and
     * is ignored.
     */
    private void initServicesMarket(List<AdsItem> serviceAds) {
        if (serviceAds == null || serviceAds.isEmpty())
            return;
        servicesMarketTitleLayout.setVisibility(View.VISIBLE);
        servicesMarketLayout.setVisibility(View.VISIBLE);

        servicesMarketTitle.setText(R.string.home_services_market);
        // The comparator gives plain ascending Integer order.
        Map<Integer, AdsItem> adsItemsMap = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        for (AdsItem item : serviceAds) {
            Log.i(TAG, "initServicesMarket: item getQueue = " + item.getQueue() + "  getPictureUrl :" + item.getPictureUrl());
            if (StringUtils.isNullOrEmpty(item.getPictureUrl()))
                continue;
            //按queue升序排列,重复的queue只保留第一个
            if (!adsItemsMap.containsKey(item.getQueue())) {
                adsItemsMap.put(item.getQueue(), item);
            }
        }
        //遍历 Map，获取所有的 AdsItem
        Iterator it = adsItemsMap.entrySet().iterator();
        List<AdsItem> sortItems = new LinkedList<>();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            sortItems.add((AdsItem) pairs.getValue());
        }
        for (AdsItem i : sortItems) {
            Log.i(TAG, "initServicesMarket: ------------i = " + i.getQueue()
                    + "  getQueue = " + i.getQueue()
                    + "  getPicture " + i.getPicture()
            );
            // Queues 1 to 5 map in reverse order onto slots D, C, B, A and the recommended slot,
            // each with its own placeholder image. A slot whose queue is missing from this
            // response keeps its previous image and listener.
            switch (i.getQueue()) {
                case 1:
                    GlideUtils.loadFitXY(i.getPicture(), servicesMarketD, R.mipmap.background_default_zfx);
                    servicesMarketD.setOnClickListener(new ServicesClickListener(i));
                    break;
                case 2:
                    GlideUtils.loadFitXY(i.getPicture(), servicesMarketC, R.mipmap.background_default_normal);
                    servicesMarketC.setOnClickListener(new ServicesClickListener(i));
                    break;
                case 3:
                    GlideUtils.loadFitXY(i.getPicture(), servicesMarketB, R.mipmap.background_default_zfx);
                    servicesMarketB.setOnClickListener(new ServicesClickListener(i));
                    break;
                case 4:
                    GlideUtils.loadFitXY(i.getPicture(), servicesMarketA, R.mipmap.background_default_normal);
                    servicesMarketA.setOnClickListener(new ServicesClickListener(i));
                    break;
                case 5:
                    GlideUtils.loadFitXY(i.getPicture(), servicesMarketRecom, R.mipmap.background_default_v);
                    servicesMarketRecom.setOnClickListener(new ServicesClickListener(i));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One listener per slot, holding the ad shown there; each refresh replaces the slot's listener
     * with a new one for the new ad.
     */
    private class ServicesClickListener implements View.OnClickListener {

        private AdsItem item;

        public ServicesClickListener(AdsItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (!SingleClickUtil.isSingleClick(v))
                return;
            AdvertHolder.fromAdvert(MainHomeFragment.this, item);
            LiveEventBus.get("ADV_CLICK_UPDATE").post(item.getId());
        }
    }

    private HomeChatRoomAdapters homeChatRoomAdapters;

    /**
     * Two-column grid with the volume_15 dimension as spacing between items; the adapter starts
     * empty and is filled by headerContainer.
     */
    private void initChatRoomMarket() {
        chatRoomTitle.setText(R.string.home_chat_room);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        chatRoomView.setLayoutManager(layoutManager);
        chatRoomView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.volume_15), false));
        homeChatRoomAdapters = new HomeChatRoomAdapters(R.layout.view_home_chat_room_item);
        homeChatRoomAdapters.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        homeChatRoomAdapters.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view))
                    return;
                // The live room's id is passed to LiveBuyActivity as a String under
                // intent_extra_live_key.
                LiveItem m = homeChatRoomAdapters.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_live_key", String.valueOf(m.getId()));
                openActivity(LiveBuyActivity.class, bundle);
            }
        });
        chatRoomView.setAdapter(homeChatRoomAdapters);
    }

    /**
     * Binds one live room card: cover image with a placeholder, title, teacher name, buyer count
     * and start hour.
     */
    private class HomeChatRoomAdapters extends BaseQuickAdapter<LiveItem, BaseViewHolder> {

        public HomeChatRoomAdapters(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveItem item) {
            RCImageView pic = helper.getView(R.id.home_chat_room_item_pic);
            TextView title = helper.getView(R.id.home_chat_room_item_title);
            TextView authorName = helper.getView(R.id.home_chat_room_item_author_name);
            TextView enroll = helper.getView(R.id.home_chat_room_item_enroll);
            TextView time = helper.getView(R.id.home_chat_room_item_time);

            Glide.with(getActivity())
                    .load(item.getCoverImage())
                    .placeholder(R.mipmap.background_default_zfx)
                    .into(pic);

            title.setText(item.getTitle());
            authorName.setText(item.getTeacherName());
            // The buyer count and TimeUtils.getHour of the start time are filled into the
            // join_total and live_play string formats.
            enroll.setText(getString(R.string.join_total, item.getBuyUser()));
            time.setText(getString(R.string.live_play, TimeUtils.getHour(item.getStartTime())));
        }
    }

    private HomeCourseRecomAdapters courseRecomAdapters;

    /**
     * Horizontal strip with a drawable divider between items; a tap opens the course detail page
     * for that course's id.
     */
    private void initCourseRecom() {
        courseRecomTitle.setText(R.string.course_recom_hot);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        courseRecomView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_spacing_h10));
        courseRecomView.addItemDecoration(dividerItemDecoration);
        courseRecomAdapters = new HomeCourseRecomAdapters(R.layout.view_home_course_recom_item);
        courseRecomAdapters.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        courseRecomAdapters.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view))
                    return;
                CoursesItem m = courseRecomAdapters.getItem(position);
                CourseDetailsWebActivity.start(getActivity(), m.getId());
            }
        });
        courseRecomView.setAdapter(courseRecomAdapters);
    }

    /**
     * Binds one recommended course card: cover image with no placeholder, the VIP label, the title
     * and the sale count.
     */
    private class HomeCourseRecomAdapters extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public HomeCourseRecomAdapters(int layoutResId) {
            super(layoutResId);
        }

        public HomeCourseRecomAdapters(int layoutResId, @Nullable List<CoursesItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView pic = helper.getView(R.id.home_course_recom_item_pic);
            TextView vip = helper.getView(R.id.grade_mark_tips);
            TextView content = helper.getView(R.id.home_course_recom_item_content);
            TextView enroll = helper.getView(R.id.home_course_recom_item_enroll);

            Glide.with(getActivity()).load(item.getCoverImage()).into(pic);
            vip.setText(item.getVipName());
            content.setText(item.getTitle());
            // The count is joined straight onto a fixed Chinese suffix, not a string resource.
            enroll.setText(item.getSale() + " 人已学习");
        }
    }

    /**
     * The indicator is bound to the pager before the adapter is set.
     */
    private void initPagerView() {
        initChildMagicIndicator();

        stickyPager.setAdapter(childPagerAdapter);
        // A limit of 4 covers every neighbour of any page among the four, so all child fragments
        // stay alive and keep their state when tabs change.
        stickyPager.setOffscreenPageLimit(4);
    }

    /**
     * All four children get the status bar view's height as read at this moment, which happens
     * during initView.
     */
    private List<MvpFragment> initChildFragment() {
        List<MvpFragment> fragmentList = new LinkedList<>();
        int defaultPadding = statusBarView.getHeight();
        // The order added here is the page order, and the tab strip takes its titles from
        // PagerTabTitle.values(). The two line up only while that enum lists exactly these four
        // constants in this order.
        hotFragment = MainHomeFragmentChild.newInstance(PagerTabTitle.home_child_hot, defaultPadding);
        courseFragment = MainHomeFragmentChild.newInstance(PagerTabTitle.home_child_course, defaultPadding);
        consultFragment = MainHomeFragmentChild.newInstance(PagerTabTitle.home_child_consult, defaultPadding);
        skillFragment = MainHomeFragmentChild.newInstance(PagerTabTitle.home_child_skill, defaultPadding);
        fragmentList.add(hotFragment);
        fragmentList.add(courseFragment);
        fragmentList.add(consultFragment);
        fragmentList.add(skillFragment);
        return fragmentList;
    }

    /**
     * Builds the tab strip: one custom title view per PagerTabTitle value, with no indicator bar,
     * since getIndicator returns null.
     */
    private void initChildMagicIndicator() {
        stickyIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return PagerTabTitle.values().length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.view_group_tab_text14, null);
                final TextView tabName = customLayout.findViewById(R.id.main_child_tab_name);

                tabName.setText(PagerTabTitle.values()[index].getTitle());
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabName.setTextColor(getResources().getColor(R.color.color_333333));
                        tabName.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabName.setTextColor(getResources().getColor(R.color.color_666666));
                        tabName.setTypeface(Typeface.DEFAULT);
                    }

                    // Scales the outgoing title from 1.1 toward 0.9 as leavePercent goes from 0 to
                    // 1; at 0.5 it is about 1.0.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        tabName.setScaleX(1.1f + leavePercent * -0.20000005f);
                        tabName.setScaleY(1.1f + leavePercent * -0.20000005f);
                    }

                    // Mirror of onLeave: the incoming title grows from 0.9 toward 1.1, so halfway
                    // through a swipe both titles are about 1.0.
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        tabName.setScaleX(0.9f + enterPercent * 0.20000005f);
                        tabName.setScaleY(0.9f + enterPercent * 0.20000005f);
                    }
                });
                // A tap on a title switches the pager to that page, and the bind below keeps the
                // strip in step with swipes.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stickyPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        stickyIndicator.setNavigator(commonNavigator);
        // On each page change the pager is told to resetHeight for the new position.
        ViewPagerHelper.bind(stickyIndicator, stickyPager, new PageSelectedListener() {
            @Override
            public void PageSelected(int position) {
                stickyPager.resetHeight(position);
            }
        });
    }

    /**
     * Bundle keys used by the two newInstance methods and by initBundle.
     */
    private static final String ARG_PARAMETER_1 = "ARG_PARAMETER_1";
    private static final String ARG_PARAMETER_2 = "ARG_PARAMETER_2";
    private static final String ARG_PARAMETER = "ARG_PARAMETER";
}
