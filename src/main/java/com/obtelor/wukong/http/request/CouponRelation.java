/*
 * Coupon calls plus a small enum of display titles for the coupon tabs. Unlike the trade wrappers,
 * URLs come from RequestPathBranch constants through getValue(). Each method fills a TkHttpParams,
 * posts it as JSON, and returns an Observable of the payload unwrapped from TkApiResult on the IO
 * scheduler. Generic payloads are described with a Gson TypeToken, and plain ones with a class
 * literal.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.bean.CouponCount;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CouponRelation {

    /**
     * Each constant carries the Chinese label shown for it; getTitle returns that label, while
     * name() gives the constant name such as not_used.
     */
    public enum CouponCategory {
        uncollected("待领取"), not_used("待使用"), already_used("已使用");

        private String title;

        public String getTitle() {
            return title;
        }

        CouponCategory(String title) {
            this.title = title;
        }
    }

    /**
     * 获取优惠券模版列表
     *
     * @param available
     * @param got
     * @param limit
     * @param page
     * @return
     */
    public static Observable<List<CouponBean>> getUserCouponArray(int available, int got, int limit, int page) {
        // available and got are primitive ints, so both flags are always sent, as are limit and
        // page.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("available", available);
        params.putParameter("got", got);
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        return EasyHttp.post(RequestPathBranch.getUserCouponArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<CouponBean>>, List<CouponBean>>(new TypeToken<List<CouponBean>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取优惠券列表
     * @param type
     * @return
     */
    public static Observable<List<CouponBean>> getUserCouponArrayType(String type) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("type", type);
        // This call and the count call below use builder(true), while the template-list and
        // receive calls use builder(); the two forms are not interchangeable without checking
        // TkHttpParams.
        return EasyHttp.post(RequestPathBranch.getUserCouponArrayType.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<List<CouponBean>>, List<CouponBean>>(new TypeToken<List<CouponBean>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 领取优惠券模版
     * @param targetId
     * @return
     */
    public static Observable<String> getUserCouponReceive(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestPathBranch.getUserCouponReceive.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取优惠券数量
     * @return
     */
    public static Observable<CouponCount> getUserCouponReceiveCount() {
        // No parameters are added, so the body is whatever builder(true) produces from an empty
        // TkHttpParams.
        TkHttpParams params = new TkHttpParams();
        return EasyHttp.post(RequestPathBranch.getUserCouponReceiveCount.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<CouponCount>, CouponCount>(CouponCount.class) {
                })
                .subscribeOn(Schedulers.io());
    }
}
