/*
 * Backs the home fragment: it shows a random line from a list of strings on a timer, loads the
 * home header data and requests an advert's details. All three streams are bound to the fragment's
 * DESTROY_VIEW event, delivered on the main thread, and reach the view only when checkView()
 * returns true. The timer's Disposable is handed to the caller so the rotation can be stopped
 * before the view is destroyed.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.HomeBean;
import com.obtelor.wukong.http.request.AdvertRelation;
import com.obtelor.wukong.http.request.HomeRelation;
import com.obtelor.wukong.mPresenter.MainHomeFragmentPresenter;
import com.obtelor.wukong.mView.MainHomeFragmentView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MainHomeFragmentPresenterImpl extends MvpPresenterImpl<MainHomeFragmentView> implements MainHomeFragmentPresenter {
   private static final String TAG="MainHomeFragmentPresent";

    @Override
    public void verticalRolling(List<String> contents, NormalListener<Disposable> listener) {
        // First tick after 1500 ms, then every 4000 ms: lines appear at about 1.5 s, 5.5 s, 9.5 s
        // and so on, until disposed.
        Observable.interval(1500, 4000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((MvpFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The listener is optional; with null, the rotation ends only through the
                        // lifecycle binding.
                        if (null != listener) {
                            listener.Result(d);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // A fresh Random picks any index from 0 to size-1, so the same line can
                        // repeat on consecutive ticks; contents must not be empty, since
                        // nextInt(0) throws IllegalArgumentException.
                        int position = new Random().nextInt(contents.size());
                        if (checkView()) {
                            mView.verticalRollingContent(contents.get(position));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void initHeader() {
        HomeRelation.homeHeader().observeOn(Schedulers.io())
                .compose(((BaseFragment) mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HomeBean>() {

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.headerFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // requestComplete follows a successful stream only; on error the view gets
                        // headerFail instead, so the view's loading state ends through one of the
                        // two.
                        super.onComplete();
                        if (checkView()) {
                            mView.requestComplete();
                        }
                    }

                    @Override
                    public void onNext(HomeBean homeBean) {
                        if (checkView()) {
                            // A null header is skipped, but requestComplete still fires when the
                            // stream completes.
                            if (null != homeBean) {
                                mView.headerContainer(homeBean);
                            }
                        }
                    }
                });
    }

    @Override
    public void advertDetails(Long adId) {
        AdvertRelation.advertDetail(adId).observeOn(Schedulers.io())
                .compose(((BaseFragment) mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AdsItem>() {

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onNext(AdsItem result) {

                    }
                });
    }

}
