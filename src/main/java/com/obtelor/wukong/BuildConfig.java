package com.obtelor.wukong;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obtelor.wukong";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final boolean DEVELOP = Boolean.parseBoolean("false");
  public static final String REQUEST_URL_TRADE = System.getProperty("wukong.trade.url", "https://crm-api.app.example");
  public static final String REQUEST_URL = System.getProperty("wukong.api.url", "https://new-api.app.example");
  public static final int VERSION_CODE = 97;
  public static final String VERSION_NAME = "2.1.615";
}
