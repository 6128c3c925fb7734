/*
 * Shows a tabbed list of service orders with two pages, current and old, each a
 * ServiceOrdersArrayTypeFragment in a ViewPager under a MagicIndicator tab strip. bindView builds
 * the pager and its adapter, and bindEvent then wires the tab strip and attaches the adapter, so
 * bindEvent relies on fields that bindView sets. The screen also closes itself when either of two
 * LiveEventBus keys is posted. ServiceTeacherActivity posts both keys when a teacher is assigned
 * and the chat opens.
 */
package com.obtelor.wukong.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.adapter.BaseFragmentPagerAdapter;
import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.calberia.modular.FragmentContainerHelper;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.buildins.UIUtil;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.calberia.modular.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;
import com.calberia.modular.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calberia.modular.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.calberia.modular.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.fragment.ServiceOrdersArrayTypeFragment;
import com.obtelor.wukong.mPresenter.ServiceOrdersArrayPresenter;
import com.obtelor.wukong.mPresenter.impl.ServiceOrdersArrayPresenterImpl;
import com.obtelor.wukong.nim.common.ui.viewpager.FadeInOutPageTransformer;
import com.obtelor.wukong.orderState.ConsultOrdersCategory;

import java.util.LinkedList;
import java.util.List;

public class ServiceOrdersArrayActivity extends BaseActivity {

    private static final String TAG = "ServiceOrdersArrayActiv";
    ViewPager mViewPager;
    private BaseFragmentPagerAdapter pagerAdapter;
    private TextView currentTitle;
    MagicIndicator mMagicIndicator;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceOrdersArrayActivity.class);
        // With SINGLE_TOP, starting this screen while it is already on top reuses that instance
        // instead of stacking a second list.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

    }

    @Override
    protected ServiceOrdersArrayPresenter initInjector() {
        return new ServiceOrdersArrayPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        //订单成功
        LiveEventBus.get("intent_extras_success",String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                Log.i(TAG, "LiveEventBusonChanged: INTENT_EXTRAS_SUCCESS ");
                finish();
            }
        });
        //已选择老师
        LiveEventBus.get("MAIN_INTERACT_ORDER_SELECT_TEACHER",String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Log.i(TAG, "LiveEventBusonChanged: MAIN_INTERACT_ORDER_SELECT_TEACHER ");
                finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_pager_fragment;
    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();
        initPagerContainer();
    }

    private void initBar() {
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速双击
                if (!SingleClickUtil.isSingleClick(v)) {
                    return;
                }
                finish();
            }
        });
        // The title view comes from the shared bar layout in activity_normal_pager_fragment, so
        // its id must exist in that layout.
        currentTitle = (TextView) findViewById(R.id.view_bar_title_normal_name);
        currentTitle.setText("订单列表");
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        initMagicIndicator();
        mViewPager.setAdapter(pagerAdapter);
    }

    private void initPagerContainer() {
        mMagicIndicator = (MagicIndicator) findViewById(R.id.commend_pager_indicator);
        mViewPager = (ViewPager) findViewById(R.id.commend_pager_container);

        // The adapter receives the fragment list in order: index 0 is current orders and index 1
        // is old orders. The tab titles follow the same indexes.
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), initMatterFragment());
        // The limit equals the number of order categories, so every page within that distance
        // stays alive and switching tabs does not recreate the fragments.
        mViewPager.setOffscreenPageLimit(ConsultOrdersCategory.values().length);
        mViewPager.setPageTransformer(true, new FadeInOutPageTransformer());
    }

    /**
     * Builds a new list with new fragment instances on each call. The pager adapter uses the list
     * from initPagerContainer.
     */
    private List<MvpFragment> initMatterFragment() {
        List<MvpFragment> list = new LinkedList<>();
        list.add(ServiceOrdersArrayTypeFragment.newInstance(ConsultOrdersCategory.ORDER_CURRENT));
        list.add(ServiceOrdersArrayTypeFragment.newInstance(ConsultOrdersCategory.ORDER_OLD));
        return list;
    }

    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the same two-entry list the pager uses, so tabs and
                // pages stay equal in number.
                return initMatterFragment().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView;

                titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setTypefaceBold(true);
                titleView.setTextSize(12);
                // The title for tab i is the i-th ConsultOrdersCategory constant. This matches the
                // pages only while the enum's order lines up with the fragment order built in
                // initMatterFragment.
                titleView.setText(ConsultOrdersCategory.values()[index].getTitle());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager, and the page-change listener then
                        // animates the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));

                indicator.setYOffset(UIUtil.dip2px(context, 6));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setColors(Color.parseColor("#ffcc00"));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        // setNavigator must run before getTitleContainer below, because the container is only
        // available after the navigator is attached.
        mMagicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The ColorDrawable is used only for its 18dp intrinsic width, which puts a gap of that
        // size between neighbouring titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(ServiceOrdersArrayActivity.this, 18);
            }
        });

        // The helper animates the indicator to the selected tab over 300 ms with an overshoot. It
        // is driven only by handlePageSelected, so it moves when a page is selected rather than
        // tracking the swipe.
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(mMagicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }
}
