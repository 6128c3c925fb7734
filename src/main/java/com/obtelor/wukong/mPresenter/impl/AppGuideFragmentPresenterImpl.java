/*
 * Reports a click on a guide advertisement, identified by its id, to the server. The request is
 * tied to the hosting fragment's DESTROY_VIEW event, so it is cancelled when the fragment's view
 * is torn down. Its result is delivered on the main thread, and the view is not called back.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.http.request.AdvertRelation;
import com.obtelor.wukong.mPresenter.AppGuideFragmentPresenter;
import com.obtelor.wukong.mView.AppGuideFragmentView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppGuideFragmentPresenterImpl extends MvpPresenterImpl<AppGuideFragmentView> implements AppGuideFragmentPresenter {

    @Override
    public void advertClick(Long id) {
        AdvertRelation.advertClick(id)
                .observeOn(Schedulers.io())
                .compose(((MvpFragment)mView).<AdsItem>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AdsItem>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onNext(AdsItem adsItem) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }
}
