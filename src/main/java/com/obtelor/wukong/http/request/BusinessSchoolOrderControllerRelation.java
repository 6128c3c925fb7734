/*
 * Submits a business school order edit. Nine arguments go under keys of the same names and are
 * posted as JSON through EasyHttp. The reply is unwrapped from TkApiResult to a String and
 * delivered on the io scheduler once subscribed.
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

public class BusinessSchoolOrderControllerRelation {
    /**
     * Unlike the other request classes, the path comes from RequestUrlManager.getTradeRequestUrl
     * with a RequestUrl_Trade key rather than from RequestPathBranch. All ids and payAmount are
     * boxed Longs, so callers may pass null. The String result uses a TypeToken, which gives the
     * same Type as String.class.
     */
    public static Observable<String> consumerBusinessSchoolEdit(String contactNumber, Long courseId, Long customerId, String customerRealName, Long discountId, Long formId, String note, Long payAmount, Long salesmanId) {
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("contactNumber", contactNumber);
        httpParams.putParameter("courseId", courseId);
        httpParams.putParameter("customerId", customerId);
        httpParams.putParameter("customerRealName", customerRealName);
        httpParams.putParameter("discountId", discountId);
        httpParams.putParameter("formId", formId);
        httpParams.putParameter("note", note);
        httpParams.putParameter("payAmount", payAmount);
        httpParams.putParameter("salesmanId", salesmanId);

        Observable<String> arrayObservable =
                EasyHttp.post(RequestUrlManager.getTradeRequestUrl(RequestUrl_Trade.consumerBusinessSchoolEdit))
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                        }.getType()) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }
}
