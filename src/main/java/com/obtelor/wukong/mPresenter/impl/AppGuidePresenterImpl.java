/*
 * Loads the app-guide advertisement list, caches it, and passes it to the guide view. Each
 * non-empty list is saved through CommonCacheHolder on the io scheduler before it is switched to
 * the main thread. The save does not depend on checkView(), so the cache is written even when no
 * view is attached. Errors reach the view only as a message string.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.cache.CommonCacheHolder;
import com.obtelor.wukong.http.request.AdvertRelation;
import com.obtelor.wukong.mPresenter.AppGuidePresenter;
import com.obtelor.wukong.mView.AppGuideView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AppGuidePresenterImpl extends MvpPresenterImpl<AppGuideView> implements AppGuidePresenter {

    @Override
    public void getGuideAdvert() {
        AdvertRelation.advertsArray(AdvertRelation.Category.appGuide.getType(), 1)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<List<AdsItem>>() {
                    @Override
                    public void accept(List<AdsItem> adsItems) throws Exception {
                        // Null or empty lists are not saved, so whatever was cached before stays
                        // untouched. An empty list still flows on and is passed to
                        // getGuideAdvetSuccess.
                        if(adsItems != null && !adsItems.isEmpty())
                            CommonCacheHolder.saveGuideAdvert(adsItems);
                    }
                })
                .compose(((BaseActivity)mView).<List<AdsItem>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<AdsItem>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(List<AdsItem> result) {
                if(checkView())
                    mView.getGuideAdvetSuccess(result);
            }

           @Override
            public void onError(ApiException e) {
                if(checkView())
                    mView.getGuideAdvetFail(e.getMessage());
            }
        });
    }
}
