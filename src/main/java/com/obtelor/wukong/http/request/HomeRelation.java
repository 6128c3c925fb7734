/*
 * Fetches the data shared by the main screen as a single HomeBean.
 */
package com.obtelor.wukong.http.request;

import com.obtelor.wukong.bean.HomeBean;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 *  主界面公用的数据
 */
public class HomeRelation {

    public static Observable<HomeBean> homeHeader() {
        // No parameters are added, so the POST body is whatever an empty TkHttpParams builds.
        TkHttpParams params = new TkHttpParams();
        return EasyHttp.<TkApiResult<HomeBean>>post(RequestPathBranch.homeHeader.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<HomeBean>, HomeBean>(HomeBean.class) {
                })
                .subscribeOn(Schedulers.io());
    }
}
