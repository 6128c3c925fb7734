/*
 * Backs the registration screen with two flows that share the view's callbacks and are told apart
 * by the first argument: 1 for requesting a verification code and 2 for registering. Each flow
 * first asks the server whether the phone is already registered, reports the answer through
 * existsPhone and continues only when it is not. A successful registration stores the credentials
 * and tokens in AccountHolder and Preferences. test() is a standalone RxJava operator chain that
 * only logs, and neither flow calls it.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.util.Log;

import com.king.module.frame.mvp.MvpActivity;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.RegisterPresenter;
import com.obtelor.wukong.mView.RegisterView;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.exception.CustomException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RegisterPresenterImpl extends MvpPresenterImpl<RegisterView> implements RegisterPresenter {

    private static final String TAG = "RegisterPresenterImpl";

    @Override
    public void phoneCodeGet(final String phone, long count) {

        // The check result reaches the view on the main thread before filtering, so the view hears
        // existsPhone(1, …) whether or not a code request follows.
        AccountRelation.phoneRegisterCheck(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (checkView())
                            mView.existsPhone(1, aBoolean);
                    }
                })
                .observeOn(Schedulers.io())
                .filter(new Predicate<Boolean>() {
                    // Only false (phone not registered) passes. A true value is dropped, so the
                    // chain completes with no code request and onComplete reports
                    // requestCompletion(1).
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        Log.i(TAG, "test: --------------aBoolean=" + aBoolean);
                        return !aBoolean;
                    }
                })
                .observeOn(Schedulers.newThread())
                .concatMap(new Function<Boolean, Observable<String>>() {
                    // This runs on the new thread selected just above and swaps the boolean for
                    // the code request. Its String result is left to BaseSubscriber's default
                    // onNext.
                    @Override
                    public Observable<String> apply(Boolean aBoolean) throws Exception {
                        return AccountRelation.phoneCodeGet(phone);
                    }
                })
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {

                    // Errors from either the check or the code request report requestFail(1,
                    // message) followed by requestCompletion(1), so the view gets a completion
                    // signal on both paths.
                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.requestFail(1, e.getMessage());
                        if (checkView())
                            mView.requestCompletion(1);
                    }

                    @Override
                    public void onComplete() {
                        if (checkView())
                            mView.requestCompletion(1);
                    }
                });
        // The countdown starts at once alongside the check and does not depend on its outcome: it
        // runs even if the phone is already registered or the request fails. With count 60 it
        // yields ticks 0 through 59, one per second, and then countdownReset.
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
    public void registerPhone(final String phone, String code, final String pass, String confirmPwd,
                              String invitationCode, String province, String city) {
        // Here existsPhone(2, …) is reported inside the filter on the main thread. A true answer
        // stops the chain, which then completes with only requestCompletion(2).
        AccountRelation.phoneRegisterCheck(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        if (checkView())
                            mView.existsPhone(2, aBoolean);
                        return !aBoolean;//false:继续注册
                    }
                })
                .observeOn(Schedulers.io())
                .concatMap(new Function<Boolean, Observable<AccountInfo>>() {
                    // This runs on io and sends every form field to the register request; the
                    // boolean from the phone check is not used.
                    @Override
                    public Observable<AccountInfo> apply(Boolean aBoolean) throws Exception {
                        return AccountRelation.registerPhone(phone, code, pass, confirmPwd, invitationCode, province, city);
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo accountInfo) throws Exception {
                        // Stored on the io thread before the result reaches the view: the phone
                        // and confirmPwd go to AccountHolder along with the account under its id
                        // and as the current account, and the id, token and JWT token go to
                        // Preferences.
                        if (accountInfo != null) {
                            AccountHolder.saveUserNumber(phone);
                            AccountHolder.saveUserPass(confirmPwd);
                            AccountHolder.saveLoginAccountInfo(accountInfo.getId(), accountInfo);
                            AccountHolder.saveCurrentAccount(accountInfo);
                            Preferences.saveUserAccount(String.valueOf(accountInfo.getId()));
                            Preferences.saveUserToken(accountInfo.getToken());
                            Preferences.saveUserTokenJWT(accountInfo.getJwtToken());
                        }
                    }
                })
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {

                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        if (checkView())
                            mView.registerSuccess();
                    }

                    // On success, requestCompletion(2) arrives after registerSuccess; it arrives
                    // alone when the phone was already registered.
                    @Override
                    public void onComplete() {
                        if (checkView())
                            mView.requestCompletion(2);
                    }

                    // An error reports only requestFail(2, message); no requestCompletion(2)
                    // follows, unlike the code flow's onError.
                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.requestFail(2, e.getMessage());
                    }
                });
    }

    /**
     * Emits 1, 2, 3 and 4 and then completes, logging each step. The values then pass through
     * doOnNext, doOnError, onErrorResumeNext, a filter and concatMap before the subscriber logs
     * the results on the main thread.
     */
    public void test() {
        //功能：框定了泛型-数据类型，对应泛型的操作符，里面不能出现非同种数据类型
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                Log.i(TAG, "subscribe->onNext()->1");
                e.onNext(1);
                Log.i(TAG, "subscribe()->onNext()->2");
                e.onNext(2);
                Log.i(TAG, "subscribe()->onNext()->3");
                e.onNext(3);
                Log.i(TAG, "subscribe()->onNext()->4");
                e.onNext(4);
                Log.i(TAG, "subscribe()->onComplete()");
                e.onComplete();
            }
        })
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        Log.i(TAG, "accept->doOnNext() accept  integer -> " + integer);
                        if (integer == 3) {
                            Observable.error(new CustomException("error---------", 369));
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i(TAG, "accept->doOnError() accept  throwable -> ");
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Integer>>() {
                    // The message and error code are logged only when the error is a
                    // CustomException; other throwables are not logged here.
                    @Override
                    public ObservableSource<? extends Integer> apply(Throwable throwable) throws Exception {
                        if (throwable instanceof CustomException) {
                            CustomException excep = (CustomException) throwable;
                            Log.i(TAG, "onErrorResumeNext ---------CustomException--------- " +
                                    "message -> " + excep.getMessage() + " errCode= " + excep.getErrCode());
                        }
                        return null;
                    }
                })
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        // Only 2 and 4 pass; 1 and 3 are dropped before the switch to the io
                        // scheduler.
                        return integer == 2 || integer == 4;
                    }
                })
                .observeOn(Schedulers.io())
                .concatMap(new Function<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> apply(Integer integer) throws Exception {
                        Log.i(TAG, "concatMap ------------------ -> " + integer);
                        if (integer == null) {
                            Log.i(TAG, "concatMap ------------------ integer == null-> ");
                            return null;
                        }
                        // Each value becomes a single-item Observable of ten times itself, so 2
                        // gives 20 and 4 gives 40, and those are what onNext logs.
                        return Observable.just(integer * 10);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        Log.i(TAG, "BaseSubscriber ------------------onStart  -> ");
                    }

                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        Log.i(TAG, "BaseSubscriber ------------------onNext  -> " + integer);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Only the ApiException's code is logged, not its message.
                        Log.i(TAG, "BaseSubscriber ------------------onError  -> " + e.getCode());
                    }
                });
    }


}
