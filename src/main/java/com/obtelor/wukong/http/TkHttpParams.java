/*
 * Collects request fields into the inherited urlParamsMap and turns them into a JSON body with
 * Gson. The putParameter overloads drop null values, and for strings also any value that
 * StringUtils.isNullString rejects. builder() then calls putCommon to add app, platform, package,
 * version, channel, OS and device fields, plus the stored account's token and id when login is
 * wanted, so it must be the last call before sending. getCacheKay builds a separate JSON from the
 * url and every field except token and device_id.
 */
package com.obtelor.wukong.http;

import com.google.gson.Gson;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.utils.SystemInfoUtils;
import com.obtelor.wukong.WKApplication;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.nimlive.util.sys.AndTools;
import com.zhouyou.http.model.HttpParams;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TkHttpParams extends HttpParams {
    private String MAP_TOKEN = "token";
    private String DEVICE_ID = "device_id";
    private String DEVICE_TERMINAL = "app";

    /**
     * Both key and value are checked, so an optional text field the caller leaves blank is left
     * out of the JSON instead of being sent empty.
     */
    public void putParameter(String k, String v) {
        if (StringUtils.isNullString(k) || StringUtils.isNullString(v)) {
            return;
        }
        put(k, v);
    }

    /**
     * Only null is filtered here; boxed numbers, including 0 and -1, are always kept, which is how
     * int page, limit and flag arguments reach the body.
     */
    public void putParameter(String k, Object v) {
        if (v == null) {
            return;
        }
        put(k, v);
    }

    public void putParameter(Map<String, Object> paramsMap) {
        put(paramsMap);
    }

    public String builder() {
        return builder(true);
    }

    /**
     * putCommon runs at serialisation time, so the token and device fields reflect the account
     * stored at that moment, not when the params object was created.
     */
    public String builder(boolean isNeedLogin) {
        putCommon(isNeedLogin);
        return new Gson().toJson(urlParamsMap);
    }

    public void putCommon(boolean isNeedLogin) {
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        // Without a stored account, token and loginUser are omitted even when isNeedLogin is true,
        // and the body still carries the device fields.
        if(isNeedLogin && accountInfo != null) {
            putParameter(MAP_TOKEN, accountInfo.getToken());
            putParameter("loginUser", accountInfo.getId());
        }
        // These entries are written after the caller's fields, because builder calls putCommon
        // just before serialising.
        put("app", DEVICE_TERMINAL);
        put("platform", "android");
        put("request_mode", "app");
        put("app_name", WKApplication.getInstance().getPackageName());
        put("app_version", String.valueOf(AndTools.getVerCode()));
        put("app_channel", AndTools.getChannelName());
        put("sys_version", SystemInfoUtils.getOSVersionName());
        put("os_version", SystemInfoUtils.getOSVersionDisplayName());
        put("brand_name", SystemInfoUtils.getBrandName());
        put("device_code", SystemInfoUtils.getModelName());
        put(DEVICE_ID, AndTools.getDeviceId());
    }

    /**
     * The url is inserted first and then the other fields in map order. For example, url "/a" with
     * page=1 and token=x yields {"url":"/a","page":1}. A caller field named "url" would replace
     * the url value but keep its first position.
     */
    public String getCacheKay(String url) {
        LinkedHashMap<String, Object> cacheKayParamMap = new LinkedHashMap<>();
        cacheKayParamMap.put("url", url);

        // 去掉token 与 device
        Set<Map.Entry<String, Object>> entries = urlParamsMap.entrySet();
        for (Map.Entry<String, Object> entryTmp : entries) {
            // Dropping token and device_id makes requests from different logins or devices share
            // one key.
            if (entryTmp.getKey().equals(MAP_TOKEN)
                    || entryTmp.getKey().equals(DEVICE_ID)) {
                continue;
            }
            cacheKayParamMap.put(entryTmp.getKey(), entryTmp.getValue());
        }
        return new Gson().toJson(cacheKayParamMap);
    }
}
