/*
 * Shows one college tab: a banner plus a row of category titles over a pager of category list
 * pages. On first visibility the presenter is asked for the tab's category; it calls back
 * initBanner with ads, initCourseCategory with categories, and pushCourseContentComplete or
 * pushCourseContentError. Each category path rebuilds the pager and indicator through
 * initPagerCat, with a leading "推荐" entry. Each child page registers its view and height with
 * catPager by position, and the indicator's page-selected callback passes the new index back to
 * catPager.resetHeight.
 */
package com.obtelor.wukong.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.adapter.BaseFragmentStatePagerAdapter;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.SingleClickUtil;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.PageSelectedListener;
import com.calberia.modular.ViewPagerHelper;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.calberia.modular.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;
import com.calberia.modular.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.module.resource.base.widget.NestedViewPager;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.CourseType;
import com.obtelor.wukong.enum_tab.MainCollegeTab;
import com.obtelor.wukong.holder.AdvertHolder;
import com.obtelor.wukong.http.request.AdvertRelation;
import com.obtelor.wukong.mPresenter.MainCollegeFragmentChildPresenter;
import com.obtelor.wukong.mPresenter.impl.MainCollegeFragmentChildPresenterImpl;
import com.obtelor.wukong.mView.MainCollegeFragmentChildView;
import com.obtelor.wukong.utils.BannerRepeatHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weavey.loading.lib.LoadingLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.LinkedList;
import java.util.List;

public class MainCollegeFragmentChild extends BaseFragment<MainCollegeFragmentChildPresenter> implements MainCollegeFragmentChildView {

    private final static String TAG = "MainCollegeChildFragmen";

    /**
     * Read from the arguments in initBundle; it picks both the request category and which child
     * fragment class fills the pager.
     */
    private MainCollegeTab collegeTab;

    private Banner mBanner;

    private NestedViewPager catPager;

    private MagicIndicator catIndicator;

    /**
     * Replaced on every initPagerCat call, so a later category or error callback swaps in a new
     * set of child fragments.
     */
    private BaseFragmentStatePagerAdapter catAdapter;

    private SmartRefreshLayout mSmartRefreshLayout;

    private LoadingLayout mLoadingLayout;

    /**
     * The tab is stored as a Serializable under "ARG_PARAMETER"; initBundle reads the same key, so
     * the two must stay in step.
     */
    public static MainCollegeFragmentChild newInstance(MainCollegeTab tab) {
        MainCollegeFragmentChild child = new MainCollegeFragmentChild();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_PARAMETER", tab);
        child.setArguments(bundle);
        return child;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        collegeTab = (MainCollegeTab) getArguments().getSerializable("ARG_PARAMETER");
    }

    @Override
    protected void initView(View view) {
        mLoadingLayout = view.findViewById(R.id.common_loading_layout);
        // 4: loading
        mLoadingLayout.setStatus(4);
        mSmartRefreshLayout = view.findViewById(R.id.refresh_recycler_view);
        mBanner = view.findViewById(R.id.view_banner_repeat);
        catIndicator = view.findViewById(R.id.main_college_child_cat_indicator);
        catPager = view.findViewById(R.id.main_college_child_cat_pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_college_child;
    }

    @Override
    protected MainCollegeFragmentChildPresenter initInjector() {
        return new MainCollegeFragmentChildPresenterImpl();
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public NestedViewPager getChildViewPager() {
        return catPager;
    }

    /**
     * A tab value other than the two handled cases sends no request, and the loading layout keeps
     * its loading status.
     */
    @Override
    protected void onFragmentFirstVisible() {
        if (mPresenter != null) {
            switch (collegeTab) {
                case MainCollegeBriefed:
                    mPresenter.collegeRequest(AdvertRelation.Category.collegeNews.getType(), "courseNews");
                    break;
                case MainCollegeSkill:
                    mPresenter.collegeRequest(AdvertRelation.Category.collegeTech.getType(), "courseTech");
                    break;
            }
        }

        // Retrying repeats the same category request as the first load. This callback has no
        // presenter null check.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                switch (collegeTab) {
                    case MainCollegeBriefed:
                        mPresenter.collegeRequest(AdvertRelation.Category.collegeNews.getType(), "courseNews");
                        break;
                    case MainCollegeSkill:
                        mPresenter.collegeRequest(AdvertRelation.Category.collegeTech.getType(), "courseTech");
                        break;
                }
            }
        });

        // Refresh and load-more are off and pure scroll mode is on, so the layout only adds
        // over-scroll bounce and drag around the nested content.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnablePureScrollMode(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);

    }

    /**
     * The fragment list and the indicator titles both come from the same list, so the title at
     * index i and page i refer to the same CourseType. resetHeight(0) sizes the pager for the
     * first page before any selection event arrives.
     */
    private void initPagerCat(final List<CourseType> list) {
        catAdapter = new BaseFragmentStatePagerAdapter<BaseFragment>(getChildFragmentManager(), initChildCatFragment(list));
        initChildCatMagicIndicator(list);
        catPager.setAdapter(catAdapter);
        catPager.setOffscreenPageLimit(3);
        catPager.resetHeight(0);
    }

    /**
     * Position i is passed to each child so it can register its view with catPager under the index
     * the pager and indicator use.
     */
    private List<BaseFragment> initChildCatFragment(List<CourseType> list) {
        List<BaseFragment> fragments = new LinkedList<>();
        for (int i = 0; i < list.size(); i++) {
            switch (collegeTab) {
                case MainCollegeBriefed:
                    fragments.add(MainCollegeFragmentChildCategoryNews.newInstance(i, list.get(i)));
                    break;
                case MainCollegeSkill:
                    fragments.add(MainCollegeFragmentChildCategoryTech.newInstance(i, list.get(i)));
                    break;
            }
        }
        return fragments;
    }

    /**
     * 创建二级类型栏
     */
    private void initChildCatMagicIndicator(final List<CourseType> items) {
        catIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // getCount and getTitleView read the captured items list, so the titles match the pages
        // built from that list.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.view_group_tab_text12, null);
                final TextView tabName = view.findViewById(R.id.main_child_tab_name);
                tabName.setText(items.get(index).getName());
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabName.setTextColor(Color.parseColor("#666666"));
                        tabName.setTypeface((Typeface.DEFAULT_BOLD));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabName.setTextColor(Color.parseColor("#333333"));
                        tabName.setTypeface((Typeface.DEFAULT));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        tabName.setScaleX(1.15f + leavePercent * (0.85f - 1.15f));
                        tabName.setScaleY(1.15f + leavePercent * (0.85f - 1.15f));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        tabName.setScaleX(0.85f + enterPercent * (1.15f - 0.85f));
                        tabName.setScaleY(0.85f + enterPercent * (1.15f - 0.85f));
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the index captured for this title, so tapping a title jumps
                        // straight to its page.
                        catPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator view is supplied, so the title styling above is the only selection
                // cue.
                return null;
            }
        });
        catIndicator.setNavigator(commonNavigator);
        // Each page change passes the new index to resetHeight, the same index the child used in
        // setObjectForPosition.
        ViewPagerHelper.bind(catIndicator, catPager, new PageSelectedListener() {

            @Override
            public void PageSelected(int index) {
                catPager.resetHeight(index);
            }
        });
    }

    @Override
    public void initBanner(final List<AdsItem> banner) {
        // A null or empty list leaves the banner unset and returns without error.
        if (banner == null || banner.isEmpty()) {
            return;
        }

        BannerRepeatHolder.initBanner(mBanner, banner, new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Repeated taps within SingleClickUtil's window are dropped before any navigation
                // or event.
                if (!SingleClickUtil.isSingleClick()) return;
                AdsItem item = banner.get(position);
                AdvertHolder.fromAdvert(MainCollegeFragmentChild.this, item);
                // The clicked ad's id is posted on the "ADV_CLICK_UPDATE" LiveEventBus key for any
                // observer of that key.
                LiveEventBus.get("ADV_CLICK_UPDATE").post(item.getId());
            }
        });
    }

    @Override
    public void initCourseCategory(List<CourseType> list) {
        // With no categories the pager still gets one page, the "推荐" entry, so the screen never
        // has an empty tab row.
        if (list == null || list.isEmpty()) {
            List<CourseType> item = new LinkedList<>();
            item.add(new CourseType("推荐"));
            this.initPagerCat(item);
            return;
        }
        // The "推荐" entry is inserted at index 0 of the passed list itself, so it becomes page 0
        // and every server category moves up one position. The list must accept add.
        list.add(0, new CourseType("推荐"));
        this.initPagerCat(list);
    }

    /**
     * Status 0 is set only when it is not already 0, so repeated completions do not re-set the
     * layout.
     */
    @Override
    public void pushCourseContentComplete() {
        // 0: success
        if (mLoadingLayout.getStatus() != 0)
            mLoadingLayout.setStatus(0);
    }

    /**
     * The error status replaces only the loading status; a page already showing success stays as
     * it is. A one-page "推荐" pager is still built so the user has a list to retry from.
     */
    @Override
    public void pushCourseContentError() {
        // 4: loading, 2: error
        if (4 == mLoadingLayout.getStatus())
            mLoadingLayout.setStatus(2);
        List<CourseType> item = new LinkedList<>();
        item.add(new CourseType("推荐"));
        this.initPagerCat(item);
    }
}
