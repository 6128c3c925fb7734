/*
 * Coupon screen for the account id passed in the launch intent. It shows three pages, one
 * AccountCouponFragment per category (uncollected, not used, already used), in a ViewPager tied to
 * a MagicIndicator whose tab titles carry counts. The counts come from the presenter's
 * getUserCouponReceiveCount, which is requested once in bindEvent and again whenever a CouponBean
 * is posted on the "receiv_coupon_bean" LiveEventBus channel. getCouponCountSuccess pushes the
 * counts into the tab titles through listeners captured while the tabs were built. When the
 * uncollected page reports a received coupon, a custom IM tip is sent to the account, and the
 * screen closes once the send succeeds.
 */
package com.obtelor.wukong.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.adapter.BaseFragmentPagerAdapter;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.ViewPagerHelper;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.calberia.modular.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;
import com.calberia.modular.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.calberia.modular.widght.CountChange;
import com.calberia.modular.widght.TextCountView;
import com.calberia.modular.widght.TitleCountListener;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.bean.CouponCount;
import com.obtelor.wukong.fragment.AccountCouponFragment;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.mPresenter.AccountCouponPresenter;
import com.obtelor.wukong.mPresenter.impl.AccountCouponPresenterImpl;
import com.obtelor.wukong.mView.AccountCouponView;
import com.netease.nim.uikit.communal.extension.ServiceTipAttachment;
import com.netease.nim.uikit.nim.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的优惠券
 */
public class AccountCouponActivity extends BaseActivity<AccountCouponPresenter> implements AccountCouponView {
    /**
     * Extra key written by start and read back in initBundle.
     */
    public static final String BUNDLE_ACCOUNT_ID="BUNDLE_ACCOUNT_ID";
    private LinearLayout barLeft;
    private TextView titleName;
    ViewPager couponPagerView;
    MagicIndicator magicIndicator;
    private BaseFragmentPagerAdapter couponAdapter;
    private AccountCouponFragment couponFragment;
    private TitleCountListener uncollectedCountListener;
    private TitleCountListener notUsedCountListener;
    private TitleCountListener alreadyUsedCountListener;
    private CouponCount currentCouponCount;
    private String currentAccount;

    /**
     * FLAG_ACTIVITY_SINGLE_TOP makes Android reuse this activity when it is already on top of the
     * task instead of stacking a second copy.
     */
    public static void start(Context context,String account) {
        Intent intent = new Intent();
        intent.setClass(context, AccountCouponActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ACCOUNT_ID,account);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected AccountCouponPresenter initInjector() {
        return new AccountCouponPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);

        Intent mIntent = getIntent();
        // This is null when the intent lacks the extra, and senTip then returns without sending
        // anything.
        currentAccount=mIntent.getStringExtra(BUNDLE_ACCOUNT_ID);
    }

    @Override
    protected void initData() {
        super.initData();
        // The observer is bound to this activity's lifecycle, so posted coupons only trigger a
        // count refresh while the screen is alive.
        LiveEventBus.get("receiv_coupon_bean", CouponBean.class).observe(this, new Observer<CouponBean>() {
            @Override
            public void onChanged(@Nullable CouponBean value) {
                if (value == null) {
                    return;
                }

                if (mPresenter != null) {
                    mPresenter.getUserCouponReceiveCount();
                }
            }
        });

    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();
        initPagerLayout();

    }

    private void initBar() {
        barLeft = findViewById(R.id.bar_custom_icon_left_view);
        titleName = findViewById(R.id.group_title_16_inset15_name);
        barLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleName.setText("我的优惠券");
    }

    private void initPagerLayout() {
        magicIndicator = findViewById(R.id.coupon_indicator);
        couponPagerView = findViewById(R.id.coupon_pager);
        couponAdapter = new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), initCouponFragment());
        initMagicIndicator();
        couponPagerView.setAdapter(couponAdapter);
        // A limit of 3 covers every page on either side of the current one, so all three fragments
        // stay alive while switching tabs.
        couponPagerView.setOffscreenPageLimit(3);
    }

    private List<MvpFragment> initCouponFragment() {
        List<MvpFragment> mFragments = new LinkedList<>();
        // Only the uncollected page gets a receive listener, so only coupons received there send
        // the IM tip.
        couponFragment = AccountCouponFragment.newInstance(CouponRelation.CouponCategory.uncollected);
        couponFragment.setReceiveListener(new NormalListener<CouponBean>() {
            @Override
            public void Result(CouponBean bean) {
                senTip();
            }
        });
        mFragments.add(couponFragment);
        // Pager position and the indicator's CouponCategory.values()[index] must name the same
        // category, so this list order has to follow the enum's declaration order.
        mFragments.add(AccountCouponFragment.newInstance(CouponRelation.CouponCategory.not_used));
        mFragments.add(AccountCouponFragment.newInstance(CouponRelation.CouponCategory.already_used));


        return mFragments;
    }


    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the enum, while the pager holds exactly the three
                // fragments added above. The two only agree while the enum has three values.
                return CouponRelation.CouponCategory.values().length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // load custom layout
                View customLayout = LayoutInflater.from(context).inflate(R.layout.account_coupon_pager_tab_title, null);
                final TextCountView tabName = customLayout.findViewById(R.id.coupon_pager_tab_title);
                // Tabs start with "(0)" and are updated once getCouponCountSuccess delivers real
                // counts.
                tabName.setText(CouponRelation.CouponCategory.values()[index].getTitle() + "(0)");
                // Each tab's titleCountListener is stored by category. getCouponCountSuccess calls
                // these fields, and they stay null until this method has run for every tab.
                switch (CouponRelation.CouponCategory.values()[index]) {
                    case uncollected:
                        uncollectedCountListener = tabName.titleCountListener;
                        break;
                    case not_used:
                        notUsedCountListener = tabName.titleCountListener;
                        break;
                    case already_used:
                        alreadyUsedCountListener = tabName.titleCountListener;
                        break;
                }


                commonPagerTitleView.setContentView(customLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {

                        // Only the title colour marks the selected tab, yellow when selected and
                        // grey when not, because getIndicator supplies no indicator.
                        tabName.setTextColor(Color.parseColor("#ffcc00"));

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabName.setTextColor(Color.parseColor("#999999"));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the tab that is already showing is ignored; any other tap moves
                        // the pager to that index.
                        if (index != couponPagerView.getCurrentItem()) {
                            couponPagerView.setCurrentItem(index);

                        }

                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager so page changes move the tab selection.
        ViewPagerHelper.bind(magicIndicator, couponPagerView);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        if (mPresenter != null) {
            // First count request for the tab titles; later refreshes come from the LiveEventBus
            // observer in initData.
            mPresenter.getUserCouponReceiveCount();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_coupon;
    }

    @Override
    public void getCouponCountSuccess(CouponCount couponCount) {
        // A null result is ignored and the old titles stay. Otherwise each listener gets its
        // category title paired with its count, for example unGot = 5 for the uncollected tab.
        if (couponCount != null) {
            currentCouponCount = couponCount;
            uncollectedCountListener.countListener(new CountChange(CouponRelation.CouponCategory.uncollected.getTitle(), couponCount.getUnGot()));
            notUsedCountListener.countListener(new CountChange(CouponRelation.CouponCategory.not_used.getTitle(), couponCount.getUnused()));
            alreadyUsedCountListener.countListener(new CountChange(CouponRelation.CouponCategory.already_used.getTitle(), couponCount.getUsed()));
        }
    }

    private void senTip() {
        // Without an account id no message is built and the screen stays open.
        if(StringUtils.isNullOrEmpty(currentAccount)) return;
        // A P2P custom message addressed to the current account, carrying a ServiceTipAttachment
        // built with the code 106.
        final IMMessage message = MessageBuilder.createCustomMessage(currentAccount, SessionTypeEnum.P2P, new ServiceTipAttachment(106));

        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //在上面插入本地message记录
                MessageListPanelHelper.getInstance().notifyAddMessage(message);
                // The screen closes only after a successful send. A failure or exception shows
                // "发送失败" and leaves the screen open.
                finish();
            }

            @Override
            public void onFailed(int i) {
                showToast("发送失败");
            }

            @Override
            public void onException(Throwable throwable) {
                showToast("发送失败");
            }
        });
    }

    @Override
    public void getCouponCountFail(String reason) {
        // A failed count request only shows the reason; the tab titles keep their previous counts.
        showToast(reason);
    }
}
