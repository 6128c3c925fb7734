/*
 * Loads service-area data for an activity: every area for an areaId, the detail of one area, and
 * the areas offered by a service. Each request is bound to the activity's DESTROY event and
 * observed on the main thread. It reports to the view through a success or failure callback that
 * fires only when checkView() passes. The Long overloads convert their id with String.valueOf and
 * delegate to the String versions.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.ServiceAreaItem;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.ServiceChoicePresenter;
import com.obtelor.wukong.mView.ServiceChoiceView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ServiceChoicePresenterImpl extends MvpPresenterImpl<ServiceChoiceView>
        implements ServiceChoicePresenter {

    @Override
    public void getServiceAreaAll(String areaId) {
        // The cast to BaseActivity means mView must be an activity view attached before the call.
        ServiceRelation.getServiceAreaAll(areaId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<List<ServiceAreaItem>>() {

                    // CustomDisposable is left empty, so the Disposable is not passed on. The
                    // request ends only by completing, failing or reaching the DESTROY binding.
                    @Override
                    protected void CustomDisposable(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ServiceAreaItem> serviceAreaItemList) {

                        if (checkView()) {
                            mView.getServiceAreaAllSuccess(serviceAreaItemList);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.getServiceAreaAllFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getServiceAreaDetail(Long targetId) {
        // A null targetId becomes the string "null" and is still sent.
        getServiceAreaDetail(String.valueOf(targetId));
    }

    @Override
    public void getServiceAreaDetail(String targetId) {
        ServiceRelation.getServiceAreaDetail(targetId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String>() {

                    @Override
                    protected void CustomDisposable(Disposable d) {

                    }

                    // The detail arrives as a raw String and is passed to the view as is.
                    @Override
                    public void onNext(String s) {

                        if (checkView()) {
                            mView.getAreaDetailSuccess(s);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.getAreaDetailFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getServiceAreas( Long serviceId) {
        // Same conversion as getServiceAreaDetail(Long).
        getServiceAreas(String.valueOf(serviceId));
    }

    @Override
    public void getServiceAreas( String serviceId) {
        // getServiceAreaAll and this method both yield List<ServiceAreaItem> but report through
        // different view callbacks, so the view can tell which list arrived.
        ServiceRelation.getServiceAreas(serviceId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<List<ServiceAreaItem>>() {

                    @Override
                    protected void CustomDisposable(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ServiceAreaItem> serviceAreaItemList) {

                        if (checkView()) {
                            mView.getServiceAreaSuccess(serviceAreaItemList);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.getServiceAreaFail(e.getMessage());
                        }
                    }
                });
    }


}
