// Stand-in for RxEasyHttp's EasyHttp (com.zhouyou.http): the shared client settings and the request factory, over okhttp.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;

import com.zhouyou.http.interceptor.HttpLoggingInterceptor;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class EasyHttp {
    private static Application sContext;
    private static volatile EasyHttp singleton;

    private String baseUrl = "";
    private long readTimeOut = 60000;
    private long writeTimeOut = 60000;
    private long connectTimeout = 60000;
    /**
     * These start at 0 here, so calls are not retried until set; RxEasyHttp defaults to three
     * retries with a 500 ms delay.
     */
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;
    private long cacheMaxSize;
    private EasyDevelop easyDevelop;
    private DynamicHeaders dynamicHeaders;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private Cache cache;
    private OkHttpClient okHttpClient;

    /** Each start of the application begins with fresh settings, which HttpManager then fills. */
    public static void init(Application app) {
        sContext = app;
        singleton = new EasyHttp();
    }

    public static EasyHttp getInstance() {
        if (singleton == null) {
            synchronized (EasyHttp.class) {
                if (singleton == null) {
                    singleton = new EasyHttp();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns null before init here; RxEasyHttp's getContext throws ExceptionInInitializerError
     * when init was not called.
     */
    public static Context getContext() {
        return sContext;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static void clearCache() {
        Cache cache = getInstance().cache;
        if (cache != null) {
            try {
                cache.evictAll();
            } catch (IOException e) {
                HttpLoggingInterceptor.i("clearCache: ", e.getMessage());
            }
        }
    }

    public EasyHttp debug(String tag, boolean isPrint) {
        HttpLoggingInterceptor.setLog(tag, isPrint);
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(int millis) {
        readTimeOut = millis;
        okHttpClient = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(int millis) {
        writeTimeOut = millis;
        okHttpClient = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(int millis) {
        connectTimeout = millis;
        okHttpClient = null;
        return this;
    }

    public EasyHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public EasyHttp setRetryDelay(int millis) {
        retryDelay = millis;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int millis) {
        retryIncreaseDelay = millis;
        return this;
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public synchronized EasyHttp setCacheMaxSize(long maxSize) {
        cacheMaxSize = maxSize;
        okHttpClient = null;
        return this;
    }

    public EasyHttp setEasyDevelop(EasyDevelop develop) {
        easyDevelop = develop;
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public EasyHttp setDynamicHeaders(DynamicHeaders headers) {
        dynamicHeaders = headers;
        return this;
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        okHttpClient = null;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    public EasyDevelop getEasyDevelop() {
        return easyDevelop;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public DynamicHeaders getDynamicHeaders() {
        return dynamicHeaders;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (cache == null && sContext != null && cacheMaxSize > 0) {
                cache = new Cache(new File(sContext.getCacheDir(), "easy_http_cache"), cacheMaxSize);
            }
            if (cache != null) {
                builder.cache(cache);
            }
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    public abstract static class EasyDevelop {
        /** True: answers are plain JSON; false: they come in the encrypted envelope. */
        public abstract boolean isDevelop();
    }

    public abstract static class DynamicHeaders {
        /** Asked before every request, so a new token applies to the next call. */
        public abstract HttpHeaders dynamicHttpHeaders();
    }
}
