/*
 * Handles daily sign-in for an activity view: signing in, loading the current sign-in state, and
 * claiming a sign-in reward coupon. Each request is bound to the activity's destruction and
 * reports on the main thread. Signing in chains a state reload, so a single call can produce two
 * view callbacks, one for the sign-in and one for the refreshed state.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.SignInBean;
import com.obtelor.wukong.bean.SignInUser;
import com.obtelor.wukong.http.request.ClockInRelation;
import com.obtelor.wukong.mPresenter.AccountSignInPresenter;
import com.obtelor.wukong.mView.AccountSignInView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AccountSignInPresenterImpl extends MvpPresenterImpl<AccountSignInView> implements AccountSignInPresenter{

    /**
     * The steps are ordered so that userSigninSuccess runs on the main thread as soon as the
     * sign-in emits. The chain then hops to io for userSigninInfo and back to the main thread for
     * initSigninState.
     */
    @Override
    public void userSignin() {
        // 签到，再重新获取签到信息
        ClockInRelation
                .userSignin()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<SignInUser>() {
                    @Override
                    public void accept(SignInUser signInUser) throws Exception {
                        // Because this runs mid-chain, the view may already show a successful
                        // sign-in when a later failure of the state request arrives through
                        // userSigninFail.
                        if (checkView()){
                            mView.userSigninSuccess(signInUser);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .concatMap(new Function<SignInUser, ObservableSource<SignInBean>>() {
                    @Override
                    public ObservableSource<SignInBean> apply(SignInUser signInUser) throws Exception {
                        return ClockInRelation.userSigninInfo();
                    }
                })
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SignInBean>() {
                    @Override
                    public void onNext(SignInBean signInBean) {
                        if (checkView()){
                            mView.initSigninState(signInBean);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            // Errors from both the sign-in and the follow-up state request land
                            // here.
                            mView.userSigninFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void userSigninInfo() {
        // A standalone state load reports failure through initSigninFail, which keeps it apart
        // from sign-in failures.
        ClockInRelation
                .userSigninInfo()
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SignInBean>() {
                    @Override
                    public void onNext(SignInBean signInBean) {
                        if (checkView()){
                            mView.initSigninState(signInBean);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            mView.initSigninFail(e.getMessage());
                        }
                    }
                });

    }

    /**
     * The caller's list position is passed back unchanged with the returned user data, so the view
     * can refresh the claimed reward's row.
     */
    @Override
    public void receiveSigninCoupon(Long rewardId, int position) {
        ClockInRelation
                .getSigninCoupon(rewardId)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SignInUser>() {
                    @Override
                    public void onNext(SignInUser signInUser) {
                        if (checkView()){
                            mView.receiveCouponSuccess(signInUser, position);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            mView.receiveCouponFail(e.getMessage());
                        }
                    }
                });
    }
}
