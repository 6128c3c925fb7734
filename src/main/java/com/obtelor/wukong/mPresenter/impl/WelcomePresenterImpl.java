/*
 * Presenter for the welcome screen, which runs the ad countdown, a delayed close and the ad click
 * report. countdownLogic sends one tick per second to the view and resets it when finished.
 * countdownClose only resets the view once a delay ends. advertClick sends a report and ignores
 * the reply. All view calls run on the main thread behind checkView().
 */
package com.obtelor.wukong.mPresenter.impl;

import android.util.Log;

import com.king.module.frame.mvp.MvpActivity;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.http.request.AdvertRelation;
import com.obtelor.wukong.mPresenter.WelcomePresenter;
import com.obtelor.wukong.mView.WelcomeView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WelcomePresenterImpl extends MvpPresenterImpl<WelcomeView> implements WelcomePresenter {

    private final static String TAG = "WelcomePresenterImpl";

    @Override
    public void countdownLogic(long time) {
        // intervalRange(0, time, 0, 1000) emits 0 to time-1, the first at once and then one per
        // second. With time 3 the view gets 0, 1 and 2 at 0 s, 1 s and 2 s, then countdownReset.
        // The lifecycle binding comes from mView.getContext(), which must be an MvpActivity.
        Observable.intervalRange(0, time, 0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((MvpActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long value) {
                        Log.i(TAG, "interval onNext: " + value);
                        if (checkView()) {
                            mView.countdownCounting(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "interval onComplete: ");
                        if (checkView()) {
                            mView.countdownReset();
                        }
                    }
                });
    }

    @Override
    public void countdownClose(long time) {
        // time is in seconds and is turned into milliseconds, so 5 waits 5000 ms. This timer is
        // not bound to the activity lifecycle, and only the checkView() guard stops the reset
        // after the view detaches.
        Observable.timer(time * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long value) {
                        Log.i(TAG, "timer onNext: " + value);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "timer onComplete: ");
                        if (checkView()) {
                            mView.countdownReset();
                        }
                    }
                });
    }

    @Override
    public void advertClick(Long advertId) {
        // Here mView itself is cast to MvpActivity, not its context as in countdownLogic. The
        // reply and any error are dropped because both callbacks are empty.
        AdvertRelation
                .advertClick(advertId)
                .observeOn(Schedulers.io())
                .compose(((MvpActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AdsItem>() {
                    @Override
                    public void onNext(AdsItem adsItem) {
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }


}
