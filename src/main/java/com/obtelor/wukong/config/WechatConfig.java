package com.obtelor.wukong.config;

/**
 * 微信相关配置
 */
public class WechatConfig {
    //appID
    public static final String wechat_app_id = "YOUR_WECHAT_APP_ID";
    //appSecret
    public static final String wechat_app_secret = "YOUR_WECHAT_APP_SECRET";
}
