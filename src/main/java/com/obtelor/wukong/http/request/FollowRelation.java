/*
 * Builds the follow-related API calls as RxJava observables. Each static method copies its
 * arguments into a new TkHttpParams, posts the result of builder() as a JSON body to a
 * RequestPathBranch path, and has EasyHttp unwrap the TkApiResult envelope into the declared
 * payload type. The methods share no state. Each returned observable is subscribed on the RxJava
 * IO scheduler, so the network work runs off the subscribing thread.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.UserBaseInfo;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 关注，消息相关
 */
public class FollowRelation {
    /**
     * 加载状态
     */
    public static Observable<Boolean> initFollowState(Long targetId) {
        // A new TkHttpParams is created for every call, so two requests never share a body.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        // The empty anonymous subclass keeps CallClazzProxy's generic arguments in its class
        // signature so they can be read at runtime. Boolean.class names the payload type to emit.
        return EasyHttp.<TkApiResult<Boolean>>post(RequestPathBranch.initFollowState.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<Boolean>, Boolean>(Boolean.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 关注
     */
    public static Observable<String> pushFollow(Long targetId, boolean cancel) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        params.putParameter("cancel", cancel);
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.pushFollow.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 我的关注，userId 为 null 时传 0
     */
    public static Observable<List<UserBaseInfo>> getMyFollows(int mutual, Long userId, int limit, int page) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("mutual", mutual);
        // The two branches unify to a long, so a null userId is sent as 0 and 42L stays 42.
        // Testing for null first avoids unboxing a null Long.
        params.putParameter("userId", userId == null ? 0 : userId);
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        // Gson's TypeToken carries the full List<UserBaseInfo> type, which a class literal cannot
        // express because of erasure.
        return EasyHttp.<TkApiResult<List<UserBaseInfo>>>post(RequestPathBranch.getMyFollows.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<UserBaseInfo>>, List<UserBaseInfo>>(new TypeToken<List<UserBaseInfo>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 关注我的，userId 为 null 时传 0
     */
    public static Observable<List<UserBaseInfo>> getFollowMes(int mutual, Long userId, int limit, int page) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("mutual", mutual);
        params.putParameter("userId", userId == null ? 0 : userId);
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        // Unlike every other request in this class, this body is built with builder(true). The
        // flag's effect is decided inside TkHttpParams.
        return EasyHttp.<TkApiResult<List<UserBaseInfo>>>post(RequestPathBranch.getFollowMes.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<List<UserBaseInfo>>, List<UserBaseInfo>>(new TypeToken<List<UserBaseInfo>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }
}
