/*
 * Client-side wrappers for the trade service's consult-order endpoints: creating a consult order,
 * listing and fetching consult records, and fetching reselection options. Each static method
 * collects its arguments into a TkHttpParams, posts them as a JSON body to a URL resolved through
 * RequestUrlManager.getTradeRequestUrl, and returns an RxJava Observable of the unwrapped payload.
 * A CallClazzProxy tells EasyHttp to parse each response as a TkApiResult envelope and emit only
 * the data inside it. The methods share no state, so they can be called in any order and from any
 * thread.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.http.RequestUrlManager;
import com.obtelor.wukong.http.RequestUrl_Trade;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ConsultOrderControllerRelation {

    /**
     * 创建咨询订单
     *
     * @return
     */
    public static Observable<String> consumerConsultEdit(Long amount,
                                                 String consultProduct,
                                                 Long customerId,
                                                 Long discountId,
                                                 Long dockedTime,
                                                 Long formId,
                                                 Long note,
                                                 Long orderTime,
                                                 Long serviceId,
                                                 Long serviceAreaId,
                                                 Long teacherId) {
        // A fresh TkHttpParams per call keeps concurrent requests from sharing parameter state.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("amount", amount);
        params.putParameter("consultProduct", consultProduct);
        params.putParameter("customerId", customerId);
        params.putParameter("discountId", discountId);
        params.putParameter("dockedTime", dockedTime);
        params.putParameter("formId", formId);
        // note is typed Long here, so callers must pass a number rather than free text; the
        // content-order call takes a String note instead.
        params.putParameter("note", note);
        params.putParameter("orderTime", orderTime);
        params.putParameter("serviceId", serviceId);
        params.putParameter("serviceAreaId", serviceAreaId);
        params.putParameter("teacherId", teacherId);
        // buildContract is not a caller choice: every consult order created through this method is
        // sent with it set to true.
        params.putParameter("buildContract", true);
        // POST with a JSON body built from params; the proxy's first type argument is the envelope
        // the response is parsed into and the second is what the Observable emits, here the bare
        // String data. The empty braces make an anonymous subclass, so its generic arguments stay
        // readable at runtime, and subscribeOn moves the subscription work, including the network
        // call, onto the IO scheduler, leaving the observing thread to the caller.
        return EasyHttp.post(RequestUrlManager.getTradeRequestUrl(RequestUrl_Trade.consumerConsultEdit))
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取消费者咨询记录列表
     *
     * @param customerId
     * @param dockedTimeStart
     * @param dockedTimeEnd
     * @param keyword
     * @param orderStatus
     * @param orderStatuses
     * @param salesmanId
     * @param serviceId
     * @param teacherId
     * @param limit
     * @param page
     * @return
     */
    public static Observable<List<OrderItem_Consult>> consumerConsultList(Long customerId,
                                                                          Long dockedTimeStart,
                                                                          Long dockedTimeEnd,
                                                                          Long keyword,
                                                                          String orderStatus,
                                                                          String[] orderStatuses,
                                                                          Long salesmanId,
                                                                          Long serviceId,
                                                                          String teacherId,
                                                                          int limit,
                                                                          int page) {
        // Each filter is written under its own key. The boxed Long filters may be passed as null;
        // how a null value is encoded is left to TkHttpParams.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("customerId", customerId);
        params.putParameter("dockedTimeStart", dockedTimeStart);
        params.putParameter("dockedTimeEnd", dockedTimeEnd);
        params.putParameter("keyword", keyword);
        // The single orderStatus and the orderStatuses array are both sent, so a caller can filter
        // on one status or on several.
        params.putParameter("orderStatus", orderStatus);
        params.putParameter("orderStatuses", orderStatuses);
        params.putParameter("salesmanId", salesmanId);
        params.putParameter("serviceId", serviceId);
        params.putParameter("teacherId", teacherId);
        // limit and page are primitive ints, so a page size and page number are always sent, for
        // example limit 20 and page 1.
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        // A Gson TypeToken is used because a class literal cannot express List<OrderItem_Consult>;
        // the anonymous subclass captures the full generic type for parsing.
        return EasyHttp.post(RequestUrlManager.getTradeRequestUrl(RequestUrl_Trade.consumerConsultList))
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<OrderItem_Consult>>, List<OrderItem_Consult>>(new TypeToken<List<OrderItem_Consult>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取消费者咨询记录详情
     *
     * @param targetId
     * @return
     */
    public static Observable<OrderItem_Consult> consumerConsultDetail(String targetId) {
        // The detail lookup takes its id as a String, while the reselect call below takes a Long
        // for the same targetId key.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestUrlManager.getTradeRequestUrl(RequestUrl_Trade.consumerConsultDetail))
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<OrderItem_Consult>, OrderItem_Consult>(new TypeToken<OrderItem_Consult>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取重选的专家和服务详情
     *
     * @param targetId
     * @param serviceAreaId
     * @param teacherId
     * @return
     */
    public static Observable<List<OrderItem_Consult>> consumerConsultReselect(Long targetId,
                                                                              Long serviceAreaId,
                                                                              Long teacherId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        params.putParameter("serviceAreaId", serviceAreaId);
        params.putParameter("teacherId", teacherId);
        // Although this asks about one record, the response payload is parsed as a list of
        // OrderItem_Consult rather than a single item.
        return EasyHttp.post(RequestUrlManager.getTradeRequestUrl(RequestUrl_Trade.consumerConsultReselect))
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<OrderItem_Consult>>, List<OrderItem_Consult>>(new TypeToken<List<OrderItem_Consult>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }
}
