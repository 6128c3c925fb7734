/*
 * Wraps the balance, bill-record and top-up endpoints as RxJava Observables. Each method fills a
 * TkHttpParams with its arguments and posts it as JSON to a path taken from RequestPathBranch. It
 * then unwraps the TkApiResult envelope into the payload type, using a Gson TypeToken where the
 * payload is a generic list. Subscription runs on the io scheduler. The order call takes a PayType
 * and sends the constant's name.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.BillRecord;
import com.obtelor.wukong.bean.RechargeIten;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WealthRelation {

    //个人中心我的余额变化记录 - android
    public static Observable<String> getWealthChange(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.getWealthChange.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                }).subscribeOn(Schedulers.io());
    }

    //个人中心我的余额信息 - android
    public static Observable<AccountSurplus> getWealthInfo() {
        TkHttpParams params = new TkHttpParams();

        return EasyHttp.post(RequestPathBranch.getWealthInfo.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<AccountSurplus>, AccountSurplus>(AccountSurplus.class) {
                }).subscribeOn(Schedulers.io());
    }

    //个人中心我的余额变化记录 - android
    public static Observable<List<BillRecord>> getWealthDetailed(String flowStatus,
                                                                        String operateType,
                                                                        Long targetUserId,
                                                                        String wealthType,
                                                                        int limit, int page) {
        // limit and page are primitive ints, so they always carry a value. The String and Long
        // filters are boxed and can be null.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("flowStatus", flowStatus);
        params.putParameter("operateType", operateType);
        params.putParameter("targetUserId", targetUserId);
        params.putParameter("wealthType", wealthType);
        params.putParameter("limit", limit);
        params.putParameter("page", page);

        // The TypeToken captures List<BillRecord>, so the payload type keeps its element type
        // instead of a raw List.
        return EasyHttp.post(RequestPathBranch.getWealthDetailed.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<BillRecord>>, List<BillRecord>>(new TypeToken<List<BillRecord>>() {
                }.getType()) {
                }).subscribeOn(Schedulers.io());
    }

    //个人中心我的余额充值列表 - android
    public static Observable<List<RechargeIten>> getWealthRechargeableCardList(int enable, int limit, int page) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("enable", enable);
        params.putParameter("limit", limit);
        params.putParameter("page", page);

        return EasyHttp.post(RequestPathBranch.getWealthRechargeableCardList.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<RechargeIten>>, List<RechargeIten>>(new TypeToken<List<RechargeIten>>() {
                }.getType()) {
                }).subscribeOn(Schedulers.io());
    }

    //个人中心余额充值下单 - android
    public static Observable<String> getWealthRechargeableOrder(Long cardId,
                                                        String money,
                                                        PayType payType,
                                                        String remark) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("cardId", cardId);
        params.putParameter("money", money);
        // name() sends the constant's exact spelling, for example PayType.wxpay becomes "wxpay",
        // so renaming a constant changes the request. A null payType throws NullPointerException
        // here, before any request is built.
        params.putParameter("payType", payType.name());
        params.putParameter("remark", remark);

        return EasyHttp.post(RequestPathBranch.getWealthRechargeableOrder.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                }).subscribeOn(Schedulers.io());
    }

    /**
     * getWealthRechargeableOrder sends these constants by name, so renaming or recasing one, such
     * as applePay, changes the value the order request carries.
     */
    public enum PayType {
        surplus, //余额支付
        wxpay, //微信支付
        alipay,//支付宝支付
        applePay,//苹果内购支付
        offline // 线下支付
    }
}
