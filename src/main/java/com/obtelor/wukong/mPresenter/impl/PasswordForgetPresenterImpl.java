/*
 * Drives the forgot-password screen: requesting a verification code with a visible countdown, and
 * resetting the password with that code. sendCode starts the code request and a one-second
 * countdown side by side. The two run independently, so the countdown proceeds whether or not the
 * request succeeds. submit resets the password and, on success, stores the phone, password,
 * account id and tokens before telling the view.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.util.Log;

import com.king.module.frame.mvp.MvpActivity;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.PasswordForgetPresenter;
import com.obtelor.wukong.mView.PasswordForgetView;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PasswordForgetPresenterImpl extends MvpPresenterImpl<PasswordForgetView> implements PasswordForgetPresenter {

    private static final String TAG = "PasswordForgetPresenter";

    @Override
    public void sendCode(String phone, long count) {
        // A successful code request reports codeSuccess; a failure goes through changeFail, the
        // same callback submit uses when a reset fails.
        AccountRelation.phoneCodeGet(phone)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (checkView())
                            mView.codeSuccess();
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "phoneCodeGet onError: " + e.getMessage());
                        if (checkView())
                            mView.changeFail(e.getMessage());
                    }
                });

        // interval(0, 1000ms) fires at once and then every second, and take(count) stops it after
        // count ticks. With count 60 the view sees 0 through 59 and then countdownReset about 59
        // seconds in; with count 0 it completes at once and only countdownReset runs. The binding
        // casts the view's context to MvpActivity, so that context must be one.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((MvpActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.i(TAG, "interval onNext: " + aLong);
                        if (checkView())
                            mView.countdownCounting(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "interval onComplete: ");
                        if (checkView())
                            mView.countdownReset();
                    }
                });
    }

    @Override
    public void submit(final String phone, final String code, final String pass) {
        // pass is sent twice, in the second and third argument positions, alongside the phone and
        // the code.
        AccountRelation.accountPasswordReset(phone, pass, pass, code)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        // The phone, password, id and tokens are saved on the main thread before
                        // changeSuccess, so they are already stored when the view reacts.
                        AccountHolder.saveUserNumber(phone);
                        AccountHolder.saveUserPass(pass);
                        Preferences.saveUserAccount(String.valueOf(accountInfo.getId()));
                        Preferences.saveUserToken(accountInfo.getToken());
                        Preferences.saveUserTokenJWT(accountInfo.getJwtToken());
                        if (checkView())
                            mView.changeSuccess();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.changeFail(e.getMessage());
                    }
                });
    }
}
