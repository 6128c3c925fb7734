/*
 * Builds the college home screen: a search area that opens SearchCourseActivity, a tab strip and a
 * ViewPager of three child fragments. initView finds the views and creates the pager adapter with
 * the children, and onFragmentFirstVisible later wires the search click, builds the tab strip and
 * attaches the adapter. Tab titles are taken from MainCollegeTab.values() in declaration order
 * while pages come from the fixed list in initMainFragment, so the enum order and length must
 * match that list (course, briefed, skill) for titles to line up with pages. ViewPagerHelper.bind
 * keeps the strip and the pager in step.
 */
package com.obtelor.wukong.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.king.module.frame.adapter.BaseFragmentPagerAdapter;
import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.ui.BaseFragment;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.ViewPagerHelper;
import com.calberia.modular.buildins.UIUtil;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.calberia.modular.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;
import com.calberia.modular.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calberia.modular.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.SearchCourseActivity;
import com.obtelor.wukong.enum_tab.MainCollegeTab;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.mPresenter.MainCollegeFragmentPresenter;
import com.obtelor.wukong.mPresenter.impl.MainCollegeFragmentPresenterImpl;
import com.obtelor.wukong.mView.MainCollegeFragmentView;

import java.util.LinkedList;
import java.util.List;

/**
 * 首页：学院
 *
 */
public class MainCollegeFragment extends BaseFragment<MainCollegeFragmentPresenter> implements MainCollegeFragmentView {

    private static final String TAG = "MainCollegeFragment";
    /**
     * Search area at the top; tapping it opens the course search screen.
     */
    ConstraintLayout browseRecordsMark;
    MagicIndicator magicIndicator;
    ViewPager collegePager;
    private BaseFragmentPagerAdapter collegeAdapter;


    /**
     * Stores the tab under ARG_PARAMETER, the only key initBundle reads.
     */
    public static MainCollegeFragment newInstance(MainTab mainTab) {
        MainCollegeFragment fragment = new MainCollegeFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", mainTab);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores values under ARG_PARAMETER_1 and ARG_PARAMETER_2; initBundle does not read these
     * keys.
     */
    public static MainCollegeFragment newInstance(String param1, int param2) {
        MainCollegeFragment fragment = new MainCollegeFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PARAMETER_1", param1);
        args.putInt("ARG_PARAMETER_2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ignored until initView has found the pager.
     */
    public void switchTab(int position) {
        if (collegePager != null && position <= collegePager.getChildCount()) {
            collegePager.setCurrentItem(position);
        }
    }

    @Override
    protected MainCollegeFragmentPresenter initInjector() {
        return new MainCollegeFragmentPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        MainTab tab = (MainTab) getArguments().getSerializable("ARG_PARAMETER");
    }

    @Override
    protected void initView(View parentView) {
        //顶部标记
        browseRecordsMark = parentView.findViewById(R.id.main_college_search);
        magicIndicator = parentView.findViewById(R.id.main_college_indicator);
        collegePager = parentView.findViewById(R.id.main_college_pager);
        // Adapter is only created here; it is attached to the pager in onFragmentFirstVisible.
        collegeAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), initMainFragment());
    }

    @Override
    protected void onFragmentFirstVisible() {
        browseRecordsMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchCourseActivity.class);
            }
        });

        // The strip is bound to the pager before the adapter is set.
        initMagicIndicator();
        collegePager.setAdapter(collegeAdapter);
        // A limit of 3 with three pages keeps every child page alive while switching.
        collegePager.setOffscreenPageLimit(3);
    }

    /**
     * List order fixes page order and must follow MainCollegeTab order.
     */
    private List<MvpFragment> initMainFragment() {
        List<MvpFragment> childList = new LinkedList<>();
        childList.add(MainCollegeFragmentChildCourse.newInstance(MainCollegeTab.MainCollegeCourse));
        childList.add(MainCollegeFragmentChild.newInstance(MainCollegeTab.MainCollegeBriefed));
        childList.add(MainCollegeFragmentChild.newInstance(MainCollegeTab.MainCollegeSkill));
        return childList;
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows the enum, not the child list.
                return MainCollegeTab.values().length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Tab index maps directly to the enum constant at the same position.
                MainCollegeTab mainHomeTab = MainCollegeTab.values()[index];
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setText(mainHomeTab.getTabName());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; the bound strip then follows the page
                        // change.
                        collegePager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // Lifts the underline 10dp from the bottom of the strip.
                indicator.setYOffset(UIUtil.dip2px(context, 10));
                indicator.setColors(Color.parseColor("#ffcc00"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links page scroll and selection events to the strip so its titles and indicator track
        // the pager.
        ViewPagerHelper.bind(magicIndicator, collegePager);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_college;
    }
}
