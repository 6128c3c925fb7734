// Stand-in for RxEasyHttp's BaseRequest (com.zhouyou.http.request): sends one call and turns the answer into the data of its envelope.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.interceptor.HttpLoggingInterceptor;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.utils.InterfaceTranslate;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {
    private final String url;

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** The request for this url with its method and body. */
    protected abstract Request.Builder newRequest(HttpUrl url);

    /** Emits the envelope's data (or, for String, the whole decoded body); every failure arrives as ApiException. */
    public <T> Observable<T> execute(final CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        final EasyHttp http = EasyHttp.getInstance();
        return Observable.<T>create(emitter -> {
            Call call = http.getOkHttpClient().newCall(buildRequest(http));
            emitter.setCancellable(call::cancel);
            T data;
            try (Response response = call.execute()) {
                data = parse(http, response, proxy);
            } catch (Exception e) {
                // tryOnError: a call cancelled by dispose() has nobody left to tell.
                emitter.tryOnError(e);
                return;
            }
            emitter.onNext(data);
            emitter.onComplete();
        }).retryWhen(errors -> {
            AtomicInteger attempt = new AtomicInteger();
            return errors.flatMap(e -> {
                int n = attempt.getAndIncrement();
                if (!(e instanceof IOException) || n >= http.getRetryCount()) {
                    return Observable.error(e);
                }
                return Observable.timer(http.getRetryDelay() + (long) n * http.getRetryIncreaseDelay(), TimeUnit.MILLISECONDS);
            });
        }).onErrorResumeNext((Throwable e) -> Observable.<T>error(ApiException.handleException(e)));
    }

    private Request buildRequest(EasyHttp http) {
        String full = url.startsWith("http://") || url.startsWith("https://") ? url : http.getBaseUrl() + url;
        Request.Builder builder = newRequest(HttpUrl.get(full));
        for (Map.Entry<String, String> header : http.getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (http.getDynamicHeaders() != null) {
            HttpHeaders headers = http.getDynamicHeaders().dynamicHttpHeaders();
            for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Request request = builder.build();
        HttpLoggingInterceptor.i("--> ", request.method() + " " + request.url());
        return request;
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(EasyHttp http, Response response, CallClazzProxy<? extends ApiResult<T>, T> proxy)
            throws IOException, ApiException {
        // A non-2xx answer carries its HTTP status as the code here; RxEasyHttp files it under its
        // own HTTP error code.
        if (!response.isSuccessful()) {
            throw new ApiException(response.code(), "HTTP " + response.code() + " " + response.message());
        }
        String body = response.body().string();
        if (http.getEasyDevelop() == null || !http.getEasyDevelop().isDevelop()) {
            body = InterfaceTranslate.translate(body);
        }
        if (proxy.getCallType() == String.class) {
            return (T) body;
        }
        ApiResult<T> result = new Gson().fromJson(body, proxy.getType());
        if (result == null) {
            throw new ApiException(ApiException.PARSE_ERROR, "empty response");
        }
        if (!result.isOk()) {
            throw new ApiException(result.getCode(), result.getMsg());
        }
        return result.getData();
    }
}
