/*
 * String keys naming events posted on a live event bus, grouped as version, main-page interaction
 * and account changes. The string value, not the constant name, is the key, and several values
 * differ from their names: the three account constants carry an EVENTS_ prefix.
 */
package com.king.unit.plugin.live_event_bus;

public class EventChange {

    /**
     * 版本变更
     */
    public static final String APK_VERSION_CHANGE = "APK_VERSION_CHANGE";


    /**
     * 主页交互
     */
    public static final String MAIN_SWITCH_TAB = "MAIN_SWITCH_TAB";
    public static final String MAIN_INTERACT_ORDER_SELECT_TEACHER = "MAIN_INTERACT_ORDER_SELECT_TEACHER";


    /**
     * 账户相关变化
     */
    public static final String APK_VERSION_UPGRADE = "APK_VERSION_UPGRADE";  //版本升级
    public static final String ACCOUNT_INFO_CHANGE = "EVENTS_ACCOUNT_INFO_CHANGE";    //账户变更
    public static final String ACCOUNT_VIP_CHANGE = "EVENTS_ACCOUNT_VIP_CHANGE";          //会员变更
    public static final String ACCOUNT_SURPLUS_CHANGE = "EVENTS_ACCOUNT_SURPLUS_CHANGE"; //余额变更



    /**
     * These keys sit under no group comment, and each value equals its constant name.
     */
    public static final String ACCOUNT_INFO_FILL = "ACCOUNT_INFO_FILL";
    public static final String SERVICE_FROM_OUT_APP = "SERVICE_FROM_OUT_APP";
    public static final String ADV_CLICK_UPDATE = "ADV_CLICK_UPDATE";
    public static final String EVENT_SERVICE_COMPLETE_TEACHER = "EVENT_SERVICE_COMPLETE_TEACHER";
    public static final String EVENT_SERVICE_COMPLETE_SERVICE = "EVENT_SERVICE_COMPLETE_SERVICE";

    public static final String EVENT_USER_QUESTIONS = "EVENT_USER_QUESTIONS";
    public static final String EVENT_USER_COLLECTION = "EVENT_USER_COLLECTION";

}
