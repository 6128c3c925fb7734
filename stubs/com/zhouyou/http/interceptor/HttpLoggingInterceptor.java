// Stand-in for RxEasyHttp's HttpLoggingInterceptor (com.zhouyou.http.interceptor): only its static log, switched by EasyHttp.debug.
package com.zhouyou.http.interceptor;

import android.util.Log;

public class HttpLoggingInterceptor {
    private static String tag = "RxEasyHttp";
    private static boolean enabled;

    public static void setLog(String logTag, boolean on) {
        tag = logTag;
        enabled = on;
    }

    public static void i(String title, String message) {
        if (enabled) {
            Log.i(tag, title + message);
        }
    }
}
