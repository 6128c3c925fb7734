/*
 * Wraps the trade service's endpoint for creating a consumer content order. The one static method
 * copies its eleven arguments into a TkHttpParams, posts them as JSON to the URL from
 * RequestUrlManager.getTradeRequestUrl, and returns an Observable that emits the String data of
 * the TkApiResult reply, with the call running on the IO scheduler.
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

public class ContentOrderControllerRelation {

    /**
     * 创建消费者内容订单
     *
     * @param amount
     * @param authorId
     * @param consumeTime
     * @param courseId
     * @param courseName
     * @param customerId
     * @param discountId
     * @param formId
     * @param note
     * @param orderTime
     * @param special
     * @return
     */
    public static Observable<String> consumerContentEdit(Long amount,
                                                 Long authorId,
                                                 Long consumeTime,
                                                 Long courseId,
                                                 String courseName,
                                                 Long customerId,
                                                 Long discountId,
                                                 Long formId,
                                                 String note,
                                                 Long orderTime,
                                                 Boolean special) {
        // Unlike the consult-order create call, no buildContract flag is added here; only the
        // caller's fields are sent.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("amount", amount);
        params.putParameter("authorId", authorId);
        params.putParameter("consumeTime", consumeTime);
        params.putParameter("courseId", courseId);
        params.putParameter("courseName", courseName);
        params.putParameter("customerId", customerId);
        params.putParameter("discountId", discountId);
        params.putParameter("formId", formId);
        params.putParameter("note", note);
        params.putParameter("orderTime", orderTime);
        // special is a boxed Boolean, so it can be sent as true, false or null.
        params.putParameter("special", special);
        // The reply is unwrapped from TkApiResult<String>, so subscribers receive only the String
        // payload; subscribeOn(Schedulers.io()) keeps the request off the caller's thread.
        return EasyHttp.post(RequestUrlManager.getTradeRequestUrl(RequestUrl_Trade.consumerContentEdit))
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

}
