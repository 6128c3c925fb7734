/*
 * Sends the requests of the service-order editor screen: buying a service, editing an existing
 * order and loading a teacher's current orders. Each method builds a request from ServiceRelation,
 * binds it to the activity so it is dropped at DESTROY, moves results to the main thread and
 * forwards either the result or the failure to a matching pair of view callbacks. The class keeps
 * no fields of its own, so the methods can be called in any order.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.ServiceDemandOrderEditorPresenter;
import com.obtelor.wukong.mView.ServiceDemandOrderEditorView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

public class ServiceDemandOrderEditorPresenterImpl extends MvpPresenterImpl<ServiceDemandOrderEditorView> implements ServiceDemandOrderEditorPresenter {

    /**
     * Overload for a purchase with no existing order: it delegates with a null orderId, so both
     * overloads share one request path and one set of callbacks.
     */
    @Override
    public void serviceBuy(Long teacherId, Long serviceId, Map<String,Object> parameters) {
        serviceBuy(teacherId, serviceId, null, parameters);
    }

    @Override
    public void serviceBuy(Long teacherId, Long serviceId, Long orderId, Map<String,Object> parameters) {
        // orderId may be null here when called from the three-argument overload; it is passed to
        // ServiceRelation.serviceBuy unchanged.
        ServiceRelation.serviceBuy(teacherId,serviceId,orderId,parameters).compose(((BaseActivity)mView).<OrderItem>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OrderItem>() {
                    @Override
                    public void onError(ApiException e) {
                        // Unlike the other failures in this class, a failed purchase passes the
                        // ApiException code as well as the message, so the view receives both.
                        if (checkView())
                            mView.pushBuyServiceFail(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onNext(OrderItem result) {
                        if (checkView())
                            mView.pushBuyServiceSuccess(result);
                    }
                });
    }

    @Override
    public void serviceOrderEdit(Long orderId, Map<String,Object> parameters) {
        ServiceRelation.serviceOrderEdit(orderId, parameters).compose(((BaseActivity)mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.resetServiceFail(e.getMessage());
                    }

                    // The String body returned by the edit request is not passed on; the view only
                    // learns that the edit succeeded.
                    @Override
                    public void onNext(String result) {
                        if (checkView())
                            mView.resetServiceSuccess();
                    }
                });
    }

    @Override
    public void getCurrentTeacherService(String teacherId, String userId) {
        // teacherId and userId are passed on unchanged; the list goes to the view as delivered,
        // including when it is empty.
        ServiceRelation.getServiceArrayLoading(teacherId, userId)
                .compose(((BaseActivity)mView).<List<OrderItem>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<OrderItem>>() {

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.getOrderFail(e.getMessage());
                    }

                    @Override
                    public void onNext(List<OrderItem> orderItems) {
                        if (checkView())
                            mView.getOrderSuccess(orderItems);
                    }
                });
    }
}
