/*
 * Holds only String constants used as event keys for complaints, favorites, service mode, account,
 * version, advert and tab changes.
 */
package com.obtelor.wukong.subscription;

/**
 * Every value is distinct, so each key names one event; the three account change values carry an
 * EVENTS_ prefix their field names lack, while ACCOUNT_INFO_FILL does not.
 */
public class EventChange {

    //投诉
    public static final String EVENT_USER_QUESTIONS = "EVENT_USER_QUESTIONS";
    //收藏
    public static final String EVENT_USER_COLLECTION = "EVENT_USER_COLLECTION";

    //服务方式改变
    public static final String EVENT_SERVICE_COMPLETE_TEACHER = "EVENT_SERVICE_COMPLETE_TEACHER";
    /**
     * Second service mode key, distinct from the teacher key above.
     */
    public static final String EVENT_SERVICE_COMPLETE_SERVICE = "EVENT_SERVICE_COMPLETE_SERVICE";

    //用户账号资料修改
    public static final String ACCOUNT_INFO_CHANGE = "EVENTS_ACCOUNT_INFO_CHANGE";
    //用户账号余额修改
    public static final String ACCOUNT_SURPLUS_CHANGE = "EVENTS_ACCOUNT_SURPLUS_CHANGE";
    //用户账号VIP 状态修改
    public static final String ACCOUNT_VIP_CHANGE = "EVENTS_ACCOUNT_VIP_CHANGE";

    //用户账号资料更新
    public static final String ACCOUNT_INFO_FILL = "ACCOUNT_INFO_FILL";

    //检测版本更新
    public static final String APK_VERSION_UPGRADE = "APK_VERSION_UPGRADE";
    //版本更新
    public static final String APK_VERSION_CHANGE = "APK_VERSION_CHANGE";

    //广告点击
    public static final String ADV_CLICK_UPDATE = "ADV_CLICK_UPDATE";

    //MAIN 切换fragment
    public static final String MAIN_SWITCH_TAB = "MAIN_SWITCH_TAB";

}
