package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.obtelor.wukong.activity.WealthRechargeActivity;
import com.obtelor.wukong.http.request.WealthRelation;

/**
 * getUserVipIndex, checkMyCustomerService and mateCustomerService repeat signatures declared on
 * other presenters.
 */
public interface WealthRechargePresenter extends MvpPresenter {
    //获取用户钱包
    void getWealthInfo();

    //获取可充值卡 ByLevel
    void getWealthRechargeableCardList(int page);

    //有无进行中的在线客服
    void checkMyCustomerService();

    //客服匹配
    void mateCustomerService();

    //获取充值类型1
    void getNewTypes();

    //支付宝充值 微信
    void getWealthRechargeableOrder(WealthRechargeActivity.RechargeMode rechargeMode, Long id, WealthRelation.PayType payPlatform);


    /**
     * Long form adds money and a remark. The second argument is an amount id.
     */
    void getWealthRechargeableOrder(WealthRechargeActivity.RechargeMode rechargeMode, Long id, String money, WealthRelation.PayType payPlatform, String remark);

    //根据类型获取可充值卡
    void getWealthRechargeableCardList(int enable, int pageSize, int page);
/*
* 获取会员信息
* */

    void getUserVipIndex(Long userId);
}
