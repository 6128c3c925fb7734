/*
 * Holds the two API base URLs and the setting-page paths. Each base URL can be overridden through
 * a system property and otherwise falls back to its built-in value.
 */
package com.obtelor.wukong.http;

public class RequestUrlManager{

    /**
     * Read once when the class initialises, so the property must be set before this class is first
     * used.
     */
    public static final String RequestUrl_domain=System.getProperty("wukong.api.url", "https://new-api.app.example");
    public static final String RequestUrlTrade=System.getProperty("wukong.trade.url", "https://crm-api.app.example");

    /**
     * Appends a RequestUrl_Trade path to the trade base URL.
     */
    public static String getTradeRequestUrl(RequestUrl_Trade trade){
        return RequestUrlTrade.concat(trade.getValue());
    }

    /**
     * Plain concatenation with no slash handling: for example, passing helps yields the same
     * string as API_HELP.
     */
    public static String urlSplicing(String url){
        return RequestUrl_domain+url;
    }

    public static final String helps="/api/v1/setting/helps";//帮助

    public static final String API_HELP=RequestUrl_domain+"/api/v1/setting/helps";//问题帮助

    public static final String about="/api/v1/setting/aboutUs";//关于我们

    public static final String treaty_register="/api/v1/setting/userAgreement";//用户协议

    public static final String treaty_pay="/api/v1/setting/paymentAgreement";//用户支付协议

    public static final String manuals="/api/v1/setting/manuals";

    public static final String APP_DOWNLOAD=RequestUrl_domain+"/api/v1/setting/download";//app下载

    public static final String USER_AVATAR=RequestUrl_domain+"/avatar/";//用户头像

}
