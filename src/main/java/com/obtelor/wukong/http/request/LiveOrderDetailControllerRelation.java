/*
 * Sends the edit request for one detail line of a consumer live order, using the trade URL from
 * RequestUrlManager. Each argument goes into TkHttpParams under its own name and is posted as
 * JSON. The unwrapped String payload is emitted from a request subscribed on the IO scheduler.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.http.RequestUrlManager;
import com.obtelor.wukong.http.RequestUrl_Trade;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class LiveOrderDetailControllerRelation {

    /**
     * 编辑 consumer live
     * 	customerId	long
     * 	formId	long
     * 	gift	string
     * 	giftId	long
     * 	liveId	string
     * 	price	long
     * 	rewardAmount	long
     * 	rewardNumbers	long
     */
    public static Observable<String> consumerLiveDetailEdit(Long customerId, Long formId, String gift, Long giftId, String liveId, Long price, Long rewardAmount, Long rewardNumbers) {

        TkHttpParams params = new TkHttpParams();
        params.putParameter("customerId", customerId);
        params.putParameter("formId", formId);
        // gift and liveId are passed as String values, while the other six fields are Long;
        // consumerLiveEdit takes liveId as a Long.
        params.putParameter("gift", gift);
        params.putParameter("giftId", giftId);
        params.putParameter("liveId", liveId);
        params.putParameter("price", price);
        params.putParameter("rewardAmount", rewardAmount);
        params.putParameter("rewardNumbers", rewardNumbers);

        // TypeToken<String> resolves to plain String, which matches the declared String payload.
        return EasyHttp.<TkApiResult<String>>post(RequestUrlManager.getTradeRequestUrl( RequestUrl_Trade.consumerLiveDetailEdit))
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }
}
