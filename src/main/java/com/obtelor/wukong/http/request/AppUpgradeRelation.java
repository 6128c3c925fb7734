/*
 * Posts app version data to the backend. settingAppVersion sends a version record, and
 * checkAppVersion asks for upgrade information. Each call builds a TkHttpParams, posts it as JSON
 * through EasyHttp, and lets a CallClazzProxy unwrap the TkApiResult into its payload. The work
 * runs on the io scheduler once subscribed.
 */
package com.obtelor.wukong.http.request;

import com.obtelor.wukong.bean.CheckVersionUpgrade;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class AppUpgradeRelation {

    /**
     * @功能描述 : 设置版本号
     */
    public static Observable<String> settingAppVersion(String app, int code, String name, String platform, String url, String detail, boolean needs) {
        // code and needs are primitives, so they are always present in the body, while the String
        // fields may be null. The reply payload is read as a plain String.
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("app", app);
        httpParams.putParameter("code", code);
        httpParams.putParameter("name", name);
        httpParams.putParameter("platform", platform);
        httpParams.putParameter("url", url);
        httpParams.putParameter("detail", detail);
        httpParams.putParameter("needs", needs);

        Observable<String> arrayObservable =
                EasyHttp.post(RequestPathBranch.settingAppVersion.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * @功能描述 : 检查版本
     */
    public static Observable<CheckVersionUpgrade> checkAppVersion(String app, String platform) {
        // Only app and platform are sent. The reply's payload is parsed into a single
        // CheckVersionUpgrade object.
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("app", app);
        httpParams.putParameter("platform", platform);

        Observable<CheckVersionUpgrade> arrayObservable =
                EasyHttp.post(RequestPathBranch.checkAppVersion.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<CheckVersionUpgrade>, CheckVersionUpgrade>(CheckVersionUpgrade.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }
}
