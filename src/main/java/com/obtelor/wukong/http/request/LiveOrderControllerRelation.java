/*
 * Sends the edit request for a consumer live order. The URL comes from
 * RequestUrlManager.getTradeRequestUrl with a RequestUrl_Trade key rather than from
 * RequestPathBranch. All eight ids and amounts go into TkHttpParams under their own names and are
 * posted as JSON. The unwrapped String payload is emitted from a request subscribed on the IO
 * scheduler.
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

public class LiveOrderControllerRelation {

    /**
     * 编辑 consumer live
     * anchorId	long
     * customerId	long
     * discountId	long
     * formId	long
     * liveId	long
     * payAmount	long
     * rewardAmount	long
     * salesmanId	long
     */
    public static Observable<String> consumerLiveEdit(Long anchorId,Long customerId, Long discountId, Long formId, Long liveId, Long payAmount, Long rewardAmount, Long salesmanId) {

        TkHttpParams params = new TkHttpParams();
        params.putParameter("anchorId", anchorId);
        params.putParameter("customerId", customerId);
        params.putParameter("discountId", discountId);
        params.putParameter("formId", formId);
        params.putParameter("liveId", liveId);
        params.putParameter("payAmount", payAmount);
        params.putParameter("rewardAmount", rewardAmount);
        params.putParameter("salesmanId", salesmanId);

        // new TypeToken<String>().getType() resolves to String itself, so decoding matches what
        // String.class would give.
        return EasyHttp.<TkApiResult<String>>post(RequestUrlManager.getTradeRequestUrl( RequestUrl_Trade.consumerLiveEdit))
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }
}
