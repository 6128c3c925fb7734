/*
 * Lists the fixed redirect targets, each pairing its constant name with a display label; getName
 * gives the name that valueOf, and so MessageModel.conversionType, accepts.
 */
package com.netease.nim.uikit.yirong;

/**
 * 类描述：统一推送消息类型
 */

public enum AdRedirectType {
    none("none"),
    url("网页"),
    tool("辅助工具"),
    guide("智能攻略"),
    course("攻略"),
    news("资讯"),
    tech("技术"),
    live("直播"),
    activity("线下活动"),
    serviceForm("需求表"),         //跳转到需求表
    couponGet("领取优惠券"),        //跳转到领取优惠券
    couponGot("我的优惠券"),        //跳转到我的优惠券
    serviceOrderEvaluate("业务评价"),    //跳转到业务评价
    csOrderEvaluate("客服评价");       //跳转到客服评价

    AdRedirectType(String tabName) {
        this.tabName = tabName;
    }

    private String tabName;

    public String getTabName() {
        return tabName;
    }

    /**
     * Returns the exact constant identifier, such as serviceForm, not the label, so it round-trips
     * through valueOf.
     */
    public String getName() {
        return name();
    }
}
