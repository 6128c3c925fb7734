// Stand-in for RxEasyHttp's GetRequest (com.zhouyou.http.request): a GET with its parameters in the query.
package com.zhouyou.http.request;

import com.zhouyou.http.model.HttpParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest {
    private final HttpParams params = new HttpParams();

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest params(HttpParams httpParams) {
        params.put(httpParams.urlParamsMap);
        return this;
    }

    @Override
    protected Request.Builder newRequest(HttpUrl url) {
        HttpUrl.Builder query = url.newBuilder();
        for (Map.Entry<String, Object> param : params.urlParamsMap.entrySet()) {
            query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return new Request.Builder().url(query.build()).get();
    }
}
