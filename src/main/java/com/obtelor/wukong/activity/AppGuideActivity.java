/*
 * Shows a swipeable guide built from advert items that the presenter fetches, or a button that
 * skips ahead when there is nothing to show. bindEvent asks the presenter for the guide adverts
 * and wires that button to open the login screen and close this one. A non-empty result becomes
 * one fragment per item, shown in a pager with a fade transformer and a dot indicator bound to it.
 * A null or empty result, or a failed fetch, only reveals the skip button. The fetched list is
 * used once and is not kept as a field.
 */
package com.obtelor.wukong.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.king.module.frame.adapter.BaseFragmentPagerAdapter;
import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.ui.BaseActivity;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.ViewPagerHelper;
import com.calberia.modular.buildins.navigator.ScaleCircleNavigator;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.cache.CommonCacheHolder;
import com.obtelor.wukong.fragment.AppGuideFragment;
import com.obtelor.wukong.mPresenter.AppGuidePresenter;
import com.obtelor.wukong.mPresenter.impl.AppGuidePresenterImpl;
import com.obtelor.wukong.mView.AppGuideView;
import com.obtelor.wukong.nim.common.ui.viewpager.FadeInOutPageTransformer;

import java.util.LinkedList;
import java.util.List;

public class AppGuideActivity extends BaseActivity<AppGuidePresenter> implements AppGuideView {

    //中间指示器
    private MagicIndicator mMagicIndicator;
    //滚动条
    private ViewPager mViewPager;
    //滚动条为空时--直接跳转界面
    private TextView toHome;
    private BaseFragmentPagerAdapter pagerAdapter;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected AppGuidePresenter initInjector() {
        return new AppGuidePresenterImpl();
    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.bar_transparent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_guide;
    }

    @Override
    protected void initData() {
        super.initData();
        //第一次显示引导界面标识
        CommonCacheHolder.saveSoftVersion();
    }

    @Override
    protected void bindView() {
        super.bindView();
        mViewPager = findViewById(R.id.guide_pager);
        mMagicIndicator = findViewById(R.id.guide_indicator);
        toHome = findViewById(R.id.to_home);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // The answer comes back through getGuideAdvetSuccess or getGuideAdvetFail, which either
        // fill the pager or reveal the skip button.
        mPresenter.getGuideAdvert();
        //点击跳转首页
        toHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginActivity.start(AppGuideActivity.this,false);
                // Finishing removes the guide from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
            }
        });
    }

    /**
     * 初始化引导界面
     */
    private List<MvpFragment> initGuideFragment(List<AdsItem> mData) {
        List<MvpFragment> mFragments = new LinkedList<>();
        for (int i = 0; i < mData.size(); i++) {
            AdsItem mBean = mData.get(i);
            // Only the last item is built with true. For example, three items give false, false,
            // true, and a single item gets true.
            if (i == mData.size() - 1) {
                mFragments.add(AppGuideFragment.newInstance(mBean, true));
            } else {
                mFragments.add(AppGuideFragment.newInstance(mBean, false));
            }
        }
        return mFragments;
    }

    @Override
    public void getGuideAdvetSuccess(List<AdsItem> data) {
        //是否加载广告界面
        if (data != null && !data.isEmpty()) {
            pagerAdapter = new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), initGuideFragment(data));
            // The limit equals the page count, so every page stays loaded instead of being rebuilt
            // when it scrolls out of view.
            mViewPager.setOffscreenPageLimit(data.size());
            //样式设置
            mViewPager.setPageTransformer(true, new FadeInOutPageTransformer());
            //加载滑动显示点点
            initNavigator(data);
            //加载滑动
            mViewPager.setAdapter(pagerAdapter);
        } else {
            // Without pages the pager stays empty, so this button is the only way to leave the
            // screen.
            toHome.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化导航
     */
    private void initNavigator(List<AdsItem> mFragments) {
        ScaleCircleNavigator mCircleNavigator = new ScaleCircleNavigator(this);
        // There is one dot per advert item, the same count as the pages, so dot index i matches
        // page i, which the click listener relies on.
        mCircleNavigator.setCircleCount(mFragments.size());
        mCircleNavigator.setNormalCircleColor(Color.LTGRAY);
        mCircleNavigator.setSelectedCircleColor(Color.DKGRAY);
        mCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        mMagicIndicator.setNavigator(mCircleNavigator);
        // Binding makes the dots follow page swipes, while the click listener covers the other
        // direction.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }


    @Override
    public void getGuideAdvetFail(String err) {
        // A failure takes the same route as an empty list.
        toHome.setVisibility(View.VISIBLE);
    }
}
