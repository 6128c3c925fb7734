/*
 * Fetches one service's detail by id and hands it to the view on the main thread, or hands over
 * the error message if the request fails. The request is bound to the activity's lifecycle so it
 * is dropped at DESTROY, and each callback reaches the view only when checkView() passes.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.ServiceDemandInfoPresenter;
import com.obtelor.wukong.mView.ServiceDemandInfoView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ServiceDemandInfoPresenterImpl extends MvpPresenterImpl<ServiceDemandInfoView> implements ServiceDemandInfoPresenter {

    @Override
    public void getServiceDemandInfo(String id) {
        // mView is cast to BaseActivity, so the view must be an activity of that type or this line
        // throws ClassCastException before anything is subscribed.
        ServiceRelation.getServiceDetail(id).compose(((BaseActivity)mView).<ServiceItem>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ServiceItem>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.getServiceDemandInfoFail(e.getMessage());
                    }

                    @Override
                    public void onNext(ServiceItem serviceItem) {
                        if (checkView())
                            mView.getServiceDemandInfoSuccess(serviceItem);
                    }
                });
    }
}
