/*
 * Reads and writes contracts that belong to an order, both keyed by relOrderId, against
 * trade-service URLs from RequestUrlManager.getTradeRequestUrl. The lookup sends its single
 * parameter with a GET request, while the edit call posts a JSON body; both parse the reply as a
 * TkApiResult envelope and emit the ContractInput inside it on the IO scheduler.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.module.resource.base.bean.ContractInput;
import com.obtelor.wukong.http.RequestUrlManager;
import com.obtelor.wukong.http.RequestUrl_Trade;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ContractController {


    /**
     * 获取订单关联的合同
     *
     * @param relOrderId
     * @return
     */
    public static Observable<ContractInput> contractFindByRelOrderId(String relOrderId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("relOrderId", relOrderId);
        // This is a GET, so params is handed to .params(...) instead of being turned into a JSON
        // body with upJson as the other calls do.
        return EasyHttp.get(RequestUrlManager.getTradeRequestUrl(RequestUrl_Trade.contractFindByRelOrderId))
                .params(params)
                .execute(new CallClazzProxy<TkApiResult<ContractInput>, ContractInput>(new TypeToken<ContractInput>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Creates or updates the contract tied to relOrderId and returns the ContractInput the server
     * sends back, letting the caller refresh its view from the saved record.
     */
    public static Observable<ContractInput> contractEdit(Long customerId,
                                                      String relOrderId,
                                                      String realName,
                                                      String idNumber,
                                                      String imgUrl,
                                                      String[] imgUrls,
                                                      String type,
                                                      Long formId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("customerId", customerId);
        params.putParameter("relOrderId", relOrderId);
        params.putParameter("realName", realName);
        params.putParameter("idNumber", idNumber);
        // A single imgUrl and an imgUrls array are both sent, each under its own key, so either
        // form of image reference reaches the server.
        params.putParameter("imgUrl", imgUrl);
        params.putParameter("imgUrls", imgUrls);
        params.putParameter("type", type);
        params.putParameter("formId", formId);
        return EasyHttp.post(RequestUrlManager.getTradeRequestUrl(RequestUrl_Trade.contractEdit))
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<ContractInput>, ContractInput>(new TypeToken<ContractInput>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }
}
