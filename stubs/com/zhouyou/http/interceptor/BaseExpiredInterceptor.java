// Stand-in for RxEasyHttp's BaseExpiredInterceptor (com.zhouyou.http.interceptor): lets a subclass inspect each text/JSON answer.
package com.zhouyou.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseExpiredInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        // Only text types and JSON reach the check here; RxEasyHttp also treats XML and HTML
        // subtypes as text.
        if (type == null || !("text".equals(type.type()) || type.subtype().contains("json"))) {
            return response;
        }
        // peekBody leaves the body unread for the caller.
        String bodyString = response.peekBody(Long.MAX_VALUE).string();
        if (isResponseExpired(response, bodyString)) {
            return responseExpired(response, chain, bodyString);
        }
        return response;
    }

    public abstract boolean isResponseExpired(Response response, String bodyString);

    public abstract Response responseExpired(Response oldResponse, Chain chain, String bodyString);
}
