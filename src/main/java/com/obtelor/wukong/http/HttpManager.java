/*
 * Configures the shared EasyHttp client once for the app. It applies timeouts, retries, the base
 * domain from RequestUrlManager, cache size and a fixed Content-Type header. It adds a per-request
 * token header and a result interceptor.
 */
package com.obtelor.wukong.http;

import android.util.Log;

import com.obtelor.wukong.R;
import com.obtelor.wukong.WKApplication;
import com.obtelor.wukong.http.interceptor.RequestResultInterceptor;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;

public class HttpManager {

    private static final String TAG = "EasyManager";

    /**
     * Header name under which dynamicHttpHeaders sends the JWT read from Preferences.
     */
    public static final String HEADER_TOKEN="User-Token";
    /**
     * Page sizes of 10 and 100, which this class itself does not use.
     */
    public static final int PAGE_LIMIT=10;
    public static final int PAGE_LIMIT_MORE=100;

    /**
     * Must run before any request is made and after WKApplication exists, since it reads the debug
     * flag from that instance's resources.
     */
    public static void init(){
        HttpHeaders headers=new HttpHeaders();
        headers.put("Content-Type", "text/plain ");
        // Settings: 60000 ms (60 s) per timeout, 3 retries with 500 ms delay and 500 ms increase,
        // and a cache limit of 80*1024*1024 = 83,886,080 bytes.
        EasyHttp.getInstance()
                .debug("RxEasyHttp",WKApplication.getInstance().getResources().getBoolean(R.bool.debug_type))
                .setReadTimeOut(60000)
                .setWriteTimeOut(60000)
                .setConnectTimeout(60000)
                .setRetryCount(3)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setBaseUrl(RequestUrlManager.RequestUrl_domain)
                .setCacheMaxSize(80*1024*1024)
                .addCommonHeaders(headers)
                .setEasyDevelop(new EasyHttp.EasyDevelop() {
                    // Returns false unconditionally.
                    @Override
                    public boolean isDevelop() {
                        return false;
                    }
                }).setDynamicHeaders(new EasyHttp.DynamicHeaders() {
                    @Override
                    public HttpHeaders dynamicHttpHeaders() {
                        // A fresh header set is built on each call, so the token is read from
                        // Preferences then rather than captured once at init. A login or logout
                        // after init is therefore picked up.
                        HttpHeaders headersinfo=new HttpHeaders();
                        Log.i(TAG, "dynamicHttpHeaders");
                        headersinfo.put(HEADER_TOKEN, Preferences.getUserTokenJWT());
                        return headersinfo;
                    }

                })
                .addInterceptor(new RequestResultInterceptor());
    }

}
