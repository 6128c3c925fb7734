/*
 * Presenter for the recharge screen, holding wallet balance, recharge cards, the intro text, VIP
 * grade, customer service lookup and payment order creation. Each method starts a request from a
 * relation class, casts mView to BaseActivity so the stream ends when that activity is destroyed,
 * and moves delivery to the main thread. It then passes the result or error message to the view
 * only if checkView() passes. Balance and VIP grade are also saved to AccountHolder before
 * delivery. Order creation decodes the returned string differently for each recharge mode.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.activity.WealthRechargeActivity;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.CustomerService;
import com.obtelor.wukong.bean.IntroduceBean;
import com.obtelor.wukong.bean.PaymentOrder;
import com.obtelor.wukong.bean.PaymentOrderAlipay;
import com.obtelor.wukong.bean.RechargeIten;
import com.obtelor.wukong.bean.VipGradeInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.ChatRelation;
import com.obtelor.wukong.http.request.CommonRelation;
import com.obtelor.wukong.http.request.VipRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.mPresenter.WealthRechargePresenter;
import com.obtelor.wukong.mView.WealthRechargeView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.CheckBeanListener;
import com.zhouyou.http.CheckClassIsNull;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WealthRechargePresenterImpl extends MvpPresenterImpl<WealthRechargeView> implements WealthRechargePresenter {

    @Override
    public void getWealthInfo() {
        // The saveUserSurplus step sits before observeOn, so it runs on the request's own thread
        // and stores the balance even if the view check later fails.
        WealthRelation.getWealthInfo()
                .doOnNext(new Consumer<AccountSurplus>() {
                    @Override
                    public void accept(AccountSurplus accountSurplus) throws Exception {
                        AccountHolder.saveUserSurplus(accountSurplus);
                    }
                })
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountSurplus>() {
                    @Override
                    public void onNext(AccountSurplus accountSurplus) {
                        // Every view callback here is guarded by checkView(), so a response that
                        // arrives after the view has detached is dropped.
                        if (checkView()) {
                            mView.initUserSurplus(accountSurplus);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.initUserSurplusFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getWealthRechargeableCardList(int page) {
        // Fixes enable to 1 and the page size to HttpManager.PAGE_LIMIT_MORE, so only the page
        // varies; page 2 becomes (1, PAGE_LIMIT_MORE, 2).
        getWealthRechargeableCardList(1, HttpManager.PAGE_LIMIT_MORE, page);
    }

    @Override
    public void getWealthRechargeableCardList(int enable, int pageSize, int page) {
        WealthRelation.getWealthRechargeableCardList(enable, pageSize, page)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<RechargeIten>>() {
                    @Override
                    public void onNext(List<RechargeIten> rechargeItens) {
                        if (checkView()) {
                            // The whole list for one page is handed over, and paging is left to
                            // the view.
                            mView.getWealthRechargSuccess(rechargeItens);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.getWealthRechargFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getNewTypes() {
        // Asks for the intro text of type rechargeIntro.
        CommonRelation.getNewTypes(CommonRelation.intro.rechargeIntro)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<IntroduceBean>() {
                    @Override
                    public void onNext(IntroduceBean introduce) {
                        if (checkView()) {
                            mView.getIntroduceSuccess(introduce);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.getIntroduceFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getUserVipIndex(Long userId) {
        // The grade is only cached: observeOn(Schedulers.io()) moves the AccountHolder write onto
        // an IO thread. Both subscriber callbacks are empty, so the view hears of neither success
        // nor failure.
        VipRelation.getUserVipIndex(userId)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<VipGradeInfo>() {
                    @Override
                    public void accept(VipGradeInfo vipGradeInfo) throws Exception {
                        AccountHolder.saveUserVipGrade(vipGradeInfo);
                    }
                })
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<VipGradeInfo>() {
                    @Override
                    public void onNext(VipGradeInfo vipGradeInfo) {
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    @Override
    public void checkMyCustomerService() {
        // Looks up which customer service contact is already linked to this user.
        ChatRelation.checkMyCustomerService()
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CustomerService>() {
                    @Override
                    public void onNext(CustomerService customerService) {
                        if (checkView()) {
                            // An empty bean (no staff assigned yet) reaches the view as null, so it asks for one.
                            CheckClassIsNull.checkBeanEmpty(customerService, new CheckBeanListener<CustomerService>() {
                                @Override
                                public void checkBean(CustomerService customerService) {
                                    ((WealthRechargeView) mView).checkMyCustomerServiceSuccess(customerService);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            // Errors from both customer service calls go to the shared getFail
                            // callback, not to a method of their own.
                            mView.getFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void mateCustomerService() {
        // Asks the server to assign a contact, and passes the answer on without the empty check
        // used in checkMyCustomerService.
        ChatRelation.mateCustomerService()
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CustomerService>() {
                    @Override
                    public void onNext(CustomerService customerService) {
                        if (checkView()) {
                            ((WealthRechargeView) mView).mateCustomerService(customerService);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.getFail(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Delegates to the five-argument overload.
     */
    @Override
    public void getWealthRechargeableOrder(final WealthRechargeActivity.RechargeMode rechargeMode, Long id, WealthRelation.PayType payPlatform) {
        // A new order has no money and no remark, so both are passed as null.
        getWealthRechargeableOrder(rechargeMode, id, null, payPlatform, null);
    }

    /**
     * rechargeMode never reaches the request; it only picks how the reply is decoded and is passed
     * back with every callback so the view knows which flow finished. It is final because the
     * anonymous subscriber reads it.
     */
    @Override
    public void getWealthRechargeableOrder(final WealthRechargeActivity.RechargeMode rechargeMode, Long id, String money, WealthRelation.PayType payPlatform, String remark) {
        WealthRelation.getWealthRechargeableOrder(id, money, payPlatform, remark)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        // A null or empty reply counts as a failure with the fixed maintenance
                        // message, and no parsing is tried.
                        if (StringUtils.isNullOrEmpty(result)) {
                            if (checkView()) {
                                mView.getRechargeableOrderFail(rechargeMode, "数据维护中...");
                            }
                        } else {
                            // The switch lists only alipay and wechat, so for any other mode a
                            // non-empty reply produces no view callback.
                            switch (rechargeMode) {
                                case alipay:
                                    try {
                                    // For alipay the reply is a JSON wrapper whose "data" field
                                    // holds the order, which is parsed a second time into
                                    // PaymentOrderAlipay.
                                    JSONObject jsonObject = JSONObject.parseObject(result);
                                    // A null parse result, or a missing or empty "data" field, is
                                    // reported with the same fixed message as an empty reply.
                                    if (jsonObject == null) {
                                        if (checkView()) {
                                            mView.getRechargeableOrderFail(rechargeMode, "数据维护中...");
                                        }
                                    } else {
                                        String paymentOrder = jsonObject.getString("data");
                                        if (StringUtils.isNullOrEmpty(paymentOrder)) {
                                            if (checkView()) {
                                                mView.getRechargeableOrderFail(rechargeMode, "数据维护中...");
                                            }
                                        } else {
                                            PaymentOrderAlipay order = JSONObject.parseObject(paymentOrder, PaymentOrderAlipay.class);
                                            if (checkView()) {
                                                mView.getRechargeableOrderAlipay(rechargeMode, order);
                                            }
                                        }
                                    }
                                    } catch (JSONException e) {
                                        if (checkView()) {
                                            mView.getRechargeableOrderFail(rechargeMode, "数据维护中...");
                                        }
                                    }

                                    break;
                                case wechat:
                                    // For wechat the whole reply is the order itself, with no
                                    // "data" wrapper.
                                    PaymentOrder order = JSONObject.parseObject(result, PaymentOrder.class);

                                    if (checkView()) {
                                        mView.getRechargeableOrder(rechargeMode, order);
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            // Request or network errors pass the ApiException message on together
                            // with the mode.
                            mView.getRechargeableOrderFail(rechargeMode, e.getMessage());
                        }
                    }
                });
    }
}
