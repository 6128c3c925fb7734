/*
 * Wraps the gift endpoints as observables: listing gifts, ranking and counting rewards, reading
 * gift order records and sending a gift. Every method follows one pattern: fill a new
 * TkHttpParams, post builder() as JSON to a RequestPathBranch path, let CallClazzProxy unwrap the
 * TkApiResult payload, and subscribe on the IO scheduler. Both giveFromGift overloads post to the
 * same path. One takes each field as an argument, and the other takes a coupon id plus a map built
 * by the caller.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.UserGiftGiveTops;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.netease.nim.uikit.live.constant.GiftItem;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class GiftRelation {

    /**
     * 礼物（支持礼物-商品统一）
     */
    public static Observable<List<GiftItem>> sellAllGift(String type) {
        // type is forwarded unchanged as the only parameter, and the result is decoded as GiftItem
        // objects from the NIM UI kit package.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("type", type);
        // The TypeToken subclass records List<GiftItem>, so Gson builds elements of that class
        // instead of generic maps.
        return EasyHttp.<TkApiResult<List<GiftItem>>>post(RequestPathBranch.sellAllGift.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<GiftItem>>, List<GiftItem>>(new TypeToken<List<GiftItem>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 用户对主播打赏排行榜
     */
    public static Observable<List<UserGiftGiveTops>> giveTopsGift(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.<TkApiResult<List<UserGiftGiveTops>>>post(RequestPathBranch.giveTopsGift.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<UserGiftGiveTops>>, List<UserGiftGiveTops>>(new TypeToken<List<UserGiftGiveTops>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 送礼物，谁对着个直播打赏的数量
     */
    public static Observable<Integer> giveCensusGift(Long unionId, Long userId) {
        // Both ids are boxed and may be null; how a null is written into the JSON is left to
        // TkHttpParams.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("unionId", unionId);
        params.putParameter("userId", userId);

        // The payload is a single Integer rather than a list.
        return EasyHttp.<TkApiResult<Integer>>post(RequestPathBranch.giveCensusGift.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<Integer>, Integer>(Integer.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 送礼物 ，订单记录
     */
    public static Observable<String> giveFromGiftArray(String type, Long giftId, Long unionId, Long userId, int page, int limit) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("type", type);
        params.putParameter("giftId", giftId);
        params.putParameter("unionId", unionId);
        params.putParameter("userId", userId);
        params.putParameter("page", page);
        params.putParameter("limit", limit);
        // The payload is declared as String rather than a typed list, unlike sellAllGift and
        // giveTopsGift.
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.giveFromGiftArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 礼物列表
     */
    public static Observable<String> getGiftArray(int sale, String type, int page, int limit) {
        // Sends the sale flag and type together with the same page and limit pair used by
        // giveFromGiftArray.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("sale", sale);
        params.putParameter("type", type);
        params.putParameter("page", page);
        params.putParameter("limit", limit);

        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.getGiftArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 礼物打赏
     */
    public static Observable<Long> giveFromGift(int amount, Long couponOfUserId, Long giftId, Long targetUserId, String type, Long unionId) {
        TkHttpParams params = new TkHttpParams();
        // amount is a primitive int and can never be null, while the five boxed fields beside it
        // can be.
        params.putParameter("amount", amount);
        params.putParameter("couponOfUserId", couponOfUserId);
        params.putParameter("giftId", giftId);
        params.putParameter("targetUserId", targetUserId);
        params.putParameter("type", type);
        params.putParameter("unionId", unionId);

        return EasyHttp.<TkApiResult<Long>>post(RequestPathBranch.giveFromGift.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<Long>, Long>(Long.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 礼物打赏
     */
    public static Observable<Long> giveFromGift(Long couponOfUserId, Map<String, Object> extraParams) {
        // Used when the remaining gift fields are already in a map. The coupon id is put first,
        // then extraParams is handed to putParameter(Map).
        TkHttpParams params = new TkHttpParams();
        params.putParameter("couponOfUserId", couponOfUserId);
        params.putParameter(extraParams);
        // Same path and Long payload as the six-argument overload, so both forms yield the same
        // kind of result.
        return EasyHttp.<TkApiResult<Long>>post(RequestPathBranch.giveFromGift.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<Long>, Long>(Long.class) {
                })
                .subscribeOn(Schedulers.io());
    }
}
