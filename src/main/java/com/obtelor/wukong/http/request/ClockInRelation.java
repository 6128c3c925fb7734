/*
 * Wraps the daily sign-in endpoints. Each method builds a TkHttpParams, posts it as JSON through
 * EasyHttp, and unwraps the TkApiResult payload with a CallClazzProxy, running on the io scheduler
 * once subscribed. userSignin and getSigninCoupon both emit SignInUser, while userSigninInfo emits
 * SignInBean.
 */
package com.obtelor.wukong.http.request;

import com.obtelor.wukong.bean.SignInBean;
import com.obtelor.wukong.bean.SignInUser;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ClockInRelation {
    /**
     * No arguments are sent. The signed-in result is parsed as a SignInUser, the same type
     * getSigninCoupon emits.
     */
    public static Observable<SignInUser> userSignin() {
        TkHttpParams httpParams = new TkHttpParams();

        Observable<SignInUser> arrayObservable =
                EasyHttp.post(RequestPathBranch.userSignin.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<SignInUser>, SignInUser>(SignInUser.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * Also posts an empty parameter set, but to the info path, and parses the payload as
     * SignInBean instead of SignInUser.
     */
    public static Observable<SignInBean> userSigninInfo() {
        TkHttpParams httpParams = new TkHttpParams();

        Observable<SignInBean> arrayObservable =
                EasyHttp.post(RequestPathBranch.userSigninInfo.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<SignInBean>, SignInBean>(SignInBean.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }

    /**
     * @功能描述 : 签到领取优惠券
     */
    public static Observable<SignInUser> getSigninCoupon(Long rewardId) {
        // Sends only rewardId, a boxed Long that may be null. The reply is parsed as a SignInUser,
        // the same type as a plain sign-in.
        TkHttpParams httpParams = new TkHttpParams();
        httpParams.putParameter("rewardId", rewardId);

        Observable<SignInUser> arrayObservable =
                EasyHttp.post(RequestPathBranch.getSigninCoupon.getValue())
                        .upJson(httpParams.builder())
                        .execute(new CallClazzProxy<TkApiResult<SignInUser>, SignInUser>(SignInUser.class) {
                        })
                        .subscribeOn(Schedulers.io());
        return arrayObservable;
    }
}
