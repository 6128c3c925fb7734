/*
 * Static holder that forwards ApiException errors to the ReportEvent given in init. init must run
 * before getInstance, which otherwise throws. The instance is created lazily with double-checked
 * locking on the class.
 */
package com.zhouyou.http.umeng_wring;

import android.app.Application;

import com.zhouyou.http.exception.ApiException;

/**
 * 使用友盟统计接口错误
 *
 */

public class UmengReportHelper {
    private static Application sContext;
    private static ReportEvent mReportEvent;

    public static void init(Application context,ReportEvent reportEvent){
        sContext = context;
        mReportEvent = reportEvent;
    }

    public static UmengReportHelper getInstance() {
        if (sContext == null) {
            throw new ExceptionInInitializerError("UmengReportHelper 未初始化 初始化！");
        }
        if (singleton == null) {
            synchronized (UmengReportHelper.class) {
                if (singleton == null) {
                    singleton = new UmengReportHelper();
                }
            }
        }
        return singleton;
    }
    private static volatile UmengReportHelper singleton;

    public void report(ApiException e) {
        // Delegates to whichever ReportEvent init last stored; the instance itself holds no state.
        mReportEvent.putEvent(e);
    }
}
