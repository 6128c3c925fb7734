/*
 * Wraps the message endpoints: deleting or viewing one message by targetId, and listing a page of
 * messages for an app. Each call builds a new TkHttpParams, posts it as JSON to its
 * RequestPathBranch path and emits the unwrapped payload from a request subscribed on the IO
 * scheduler. The list call decodes PushMessageBean objects, while delete and detail return their
 * payload as a String.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.PushMessageBean;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 *   消息队列，相关接口
 */
public class PushMeaasgeRelation {


    /**
     *  删除
     */
    public static Observable<String> pushMessageDelete(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        // The id is the only parameter, and a null Long is handed to TkHttpParams as is.
        params.putParameter("targetId", targetId);
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.pushMessageDelete.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查看详细
     */
    public static Observable<String> pushMessageDetail(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.pushMessageDetail.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());

    }


    /**
     * 查看消息
     */
    public static Observable<List<PushMessageBean>> pushMessageArray(String app, int limit, int page) {
        TkHttpParams params = new TkHttpParams();
        // app is forwarded unchanged alongside the limit and page pair.
        params.putParameter("app", app);
        params.putParameter("limit", limit);
        params.putParameter("page", page);

        // The TypeToken keeps the element type, so each list entry is decoded as a
        // PushMessageBean.
        return EasyHttp.<TkApiResult<List<PushMessageBean>>>post(RequestPathBranch.pushMessageArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<PushMessageBean>>, List<PushMessageBean>>(new TypeToken<List<PushMessageBean>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());

    }



}
