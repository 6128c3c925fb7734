/*
 * Backs an activity form that shows a service's details, buys the service or edits an existing
 * order, and lists orders for a worker. Each call sends one ServiceRelation request, binds it to
 * the activity's DESTROY event, observes it on the main thread and subscribes with BaseSubscriber,
 * so no Disposable is exposed to the view. Results go to the view only when checkView() passes.
 * The short serviceBuy overload delegates with a null teacherId.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.ServiceDemandFormEditorPrsenter;
import com.obtelor.wukong.mView.ServiceDemandFormEditorView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

public class ServiceDemandFormEditorPrsenterImpl extends MvpPresenterImpl<ServiceDemandFormEditorView>
        implements ServiceDemandFormEditorPrsenter {


    @Override
    public void getServiceDetail(String serviceId) {
        // Fetches the service by its String id and hands the resulting ServiceItem straight to the
        // view.
        ServiceRelation.getServiceDetail(serviceId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ServiceItem>() {
                    @Override
                    public void onNext(ServiceItem orderItem) {
                        if (checkView()) {
                            mView.serviceDetail(orderItem);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {

                            mView.serviceDetailFail(e.getMessage());
                        }
                    }
                });


    }

    @Override
    public void serviceBuy(Long consumerId, Long serviceId, Map<String, Object> optData) {
        serviceBuy(consumerId,serviceId,null,optData);
    }
    @Override
    public void serviceBuy(Long consumerId, Long serviceId, Long teacherId, Map<String, Object> optData) {

        // This is the same ServiceRelation.serviceBuy used by ServiceAreasTeacherPresenterImpl.
        // Here, though, the result goes to the pushBuyService callbacks and teacherId is not
        // echoed back.
        ServiceRelation.serviceBuy(consumerId,serviceId,teacherId,optData)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OrderItem>() {
                    @Override
                    public void onNext(OrderItem orderItem) {

                        if (checkView()){
                            mView.pushBuyServiceSuccess(orderItem);
                        }

                    }

                    @Override
                    public void onError(ApiException e) {

                        if(checkView()){

                            // Unlike the other failure paths here, the error code is passed along
                            // with the message, so the view can react to specific server codes.
                            mView.pushBuyServiceFail(e.getCode(),e.getMessage());
                        }
                    }

                });
    }

    @Override
    public void serviceOrderEdit(Long orderId, Map<String, Object> optData) {

        // orderId picks the order to change and optData carries the edited fields. The response
        // body is ignored, and success is signalled with no data.
        ServiceRelation.serviceOrderEdit(orderId,optData)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String  responseBody) {

                        if (checkView()){

                            mView.resetServiceSuccess();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                        if(checkView()){

                            mView.resetServiceFail(e.getMessage());
                        }
                    }

                });
    }

    @Override
    public void getCurrentTeacherService( String workerId, final String userId) {
        // userId is only forwarded to the request. The result goes to the same view callbacks as
        // in ServiceDemandFormPresenterImpl.
        ServiceRelation.getServiceArrayLoading(workerId,userId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<OrderItem>>() {
                    // An empty list still goes to getOrderSuccess; only errors reach getOrderFail.
                    @Override
                    public void onNext(List<OrderItem> orderItemList) {

                        if(checkView()){

                            mView.getOrderSuccess(orderItemList);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                        if(checkView()){

                            mView.getOrderFail(e.getMessage());
                        }

                    }
                });


    }
}
