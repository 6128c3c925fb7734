/*
 * Recharge screen callbacks covering recharge options, customer service, account balance, payment
 * orders and an introduction. Most results are paired with an error callback.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.activity.WealthRechargeActivity;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.CustomerService;
import com.obtelor.wukong.bean.IntroduceBean;
import com.obtelor.wukong.bean.PaymentOrder;
import com.obtelor.wukong.bean.PaymentOrderAlipay;
import com.obtelor.wukong.bean.RechargeIten;

import java.util.List;

public interface WealthRechargeView extends MvpActivityView {

    void getWealthRechargFail(String error);

    void getWealthRechargSuccess(List<RechargeIten> array);

    void getFail(String error);

    void mateCustomerService(CustomerService item);

    void checkMyCustomerServiceSuccess(CustomerService item);

    void initUserSurplus(AccountSurplus item);

    void initUserSurplusFail(String error);

    /**
     * The order callbacks pass the RechargeMode they were requested for. This lets the implementer
     * tell which mode a PaymentOrder, a PaymentOrderAlipay or a failure belongs to.
     */
    void getRechargeableOrder(WealthRechargeActivity.RechargeMode item ,PaymentOrder success);

    void getRechargeableOrderAlipay(WealthRechargeActivity.RechargeMode item, PaymentOrderAlipay success);

    void getRechargeableOrderFail(WealthRechargeActivity.RechargeMode type, String error);

    void getIntroduceSuccess(IntroduceBean item);

    void getIntroduceFail(String error);
}
