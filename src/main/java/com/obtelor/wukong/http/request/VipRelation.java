/*
 * Builds POST requests for VIP grade data with EasyHttp. Each static method packs its arguments
 * into a TkHttpParams, sends them as a JSON body via builder(), and maps the TkApiResult envelope
 * to its payload with a CallClazzProxy. Each returned Observable subscribes on the RxJava io
 * scheduler.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.VipGradeInfo;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VipRelation {

    //VIP等级特权权益 - android
    public static Observable<VipGradeInfo> getUserVipIndex(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        // The trailing {} makes an anonymous subclass, which keeps TkApiResult<VipGradeInfo> in
        // its generic superclass signature at runtime. VipGradeInfo.class names the payload type.
        return EasyHttp.post(RequestPathBranch.getUserVipIndex.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<VipGradeInfo>, VipGradeInfo>(VipGradeInfo.class) {
                }).subscribeOn(Schedulers.io());
    }

    //VIP详情 - android
    public static Observable<String> getVipDetail(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestPathBranch.getVipDetail.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                }).subscribeOn(Schedulers.io());
    }

    //全部VIP等级 - android
    public static Observable<List<VipGradeInfo>> getVipAll() {
        TkHttpParams params = new TkHttpParams();

        // A class literal can't express List<VipGradeInfo>, so a Gson TypeToken supplies the full
        // generic type for the payload.
        return EasyHttp.post(RequestPathBranch.getVipAll.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<VipGradeInfo>>, List<VipGradeInfo>>(new TypeToken<List<VipGradeInfo>>() {
                }.getType()) {
                }).subscribeOn(Schedulers.io());
    }
}
