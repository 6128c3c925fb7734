// Stand-in for RxEasyHttp's HttpParams (com.zhouyou.http.model): ordered request parameters.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    public LinkedHashMap<String, Object> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, Object value) {
        urlParamsMap.put(key, value);
    }

    public void put(Map<String, ?> params) {
        if (params != null) {
            urlParamsMap.putAll(params);
        }
    }
}
