/*
 * Holds the shared preference file name and the key strings that the cache holders pass to
 * PreferenceHolder. LOGIN_ACCOUNT is a prefix that AccountHolder completes by appending an account
 * number. The other values are used as whole keys.
 */
package com.obtelor.wukong.cache;

public class PreferenceConfig {


    /**
     * Name of the single preference file that PreferenceHolder opens in private mode. Changing it
     * makes all previously saved values unreachable.
     */
    public final static String PREFERENCES_NAME = "wkPreference";

    public final static String SOFT_VERSION="soft_version";

    public final static String LOGIN_ACCOUNT="login_account";

    public final static String CURRENT_USER="current_user";

    public final static String APP_START_ADVERT="app_start_advert";

    public final static String WEALTH_SURPLUS="wealth_surplus";

    public final static String VIP_GRADE= "vip_grade";

    public final static String APP_COURSE_SEARCH_DATA="app_course_search_data";

    public final static String APP_SEARCH_QUESTIONS_DATA="app_search_questions_data";

    public final static String HOME_COURSE="home_course";

//    消息设置
    public final static String APP_IM_MESSAGE_PUSH="app_im_message_push";

//    直播提醒
    public final static  String APP_IM_LIVE_REMIND="app_im_live_remind";
//    直播购买提醒
    public final static  String APP_IM_LIVE_BUY_REMIND="app_im_live_buy_remind";

    public final static String HOME_HANDER="home_hander";

    /**
     * Holds a long, unlike most keys here, which hold JSON strings.
     */
    public static final String CURRENT_USER_NUMBER = "current_user_number";

    public static final String IM_CHAT_CUSTOMER_SERVICE = "im_chat_customer_service";

    public static final String IM_CHAT_CUSTOMER_SERVICE_ID = "im_chat_customer_service_id";

    /**
     * Holds CommonStateMark JSON, or nothing once saveCurrentAccount has stored a null role.
     */
    public static final String ACCOUNT_ROLE="account_role";

    public static final String GIFT_ON_SALE = "gift_on_sale";

    public static final String LIVE_GIFT_GIVING_CONSUME_TIP="live_gift_giving_consume_tip";


}
