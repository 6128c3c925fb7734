/*
 * Loads what the order-detail screen shows: a service order or a consultation order by id, the
 * contract tied to an order, and the service behind a displayed order. The two order loads share
 * one set of view callbacks and hand their Disposable to the view, so the view gets an OrderItem
 * or an OrderItem_Consult through the same success method. getServiceDetail takes the entity the
 * view already holds, derives the service id from it and returns that entity alongside the loaded
 * ServiceItem. All requests are bound to the activity and dropped at DESTROY.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;
import com.module.resource.base.bean.ContractInput;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.http.request.ConsultOrderControllerRelation;
import com.obtelor.wukong.http.request.ContractController;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.ServiceOrderDetailPresenter;
import com.obtelor.wukong.mView.ServiceOrderDetailView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ServiceOrderDetailPresenterImpl extends MvpPresenterImpl<ServiceOrderDetailView> implements ServiceOrderDetailPresenter {

    /**
     * 获取服务单详情
     */
    @Override
    public void getServiceOrderDetails(Long orderId) {
        // The cast of mView to BaseActivity means the view must be that activity type; otherwise a
        // ClassCastException is thrown when the method runs.
        ServiceRelation.getServiceOrderDetails(orderId).compose(((BaseActivity)mView).<OrderItem>bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CustomBaseSubscriber<OrderItem>() {
                @Override
                protected void CustomDisposable(Disposable d) {
                    if (checkView())
                        mView.getServiceOrderDetailsDisposable(d);
                }

                @Override
                public void onNext(OrderItem orderItem) {
                    if (checkView())
                        mView.getServiceOrderDetailsSuccess(orderItem);
                }

                @Override
                public void onError(ApiException e) {
                    if (checkView())
                        mView.getServiceOrderDetailsFail(e.getMessage());
                }
            });
    }
    /**
     * 获取服务单详情
     */
    @Override
    public void consumerConsultDetail(Long orderId) {
        // The consultation request takes the id as a String; String.valueOf on a Long gives its
        // decimal digits, so 1024L becomes "1024", and a null orderId becomes the text "null"
        // rather than failing here.
        ConsultOrderControllerRelation.consumerConsultDetail(String.valueOf(orderId)).compose(((BaseActivity)mView).<OrderItem_Consult>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<OrderItem_Consult>() {
                    @Override
                    protected void CustomDisposable(Disposable d) {
                        if (checkView())
                            mView.getServiceOrderDetailsDisposable(d);
                    }

                    @Override
                    public void onNext(OrderItem_Consult orderItem) {
                        if (checkView())
                            mView.getServiceOrderDetailsSuccess(orderItem);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.getServiceOrderDetailsFail(e.getMessage());
                    }
                });
    }
    /**
     * 获取服务单合同
     */
    @Override
    public void contractFindByRelOrderId(String orderId) {
        ContractController.contractFindByRelOrderId(orderId).compose(((BaseActivity)mView).<ContractInput>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ContractInput>() {
                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.getContractFail(e.getMessage());
                    }

                    @Override
                    public void onNext(ContractInput contractInput) {
                        if (checkView())
                            mView.getContractSuccess(contractInput);
                    }
                });
    }

    @Override
    public void getServiceDetail(FickleMultiItemEntity t) {
        // The service id comes from whichever order type t is: an OrderItem_Consult uses its own
        // getServiceId, and any other entity is cast to OrderItem, so an entity of a third type
        // would throw ClassCastException here.
        long id;
        if (t instanceof OrderItem_Consult) {
            id = ((OrderItem_Consult)t).getServiceId();
        } else {
            id = ((OrderItem)t).getServiceId();
        }
        // The long id is sent as text, so 57 becomes "57", matching the String parameter that
        // ServiceDemandInfoPresenterImpl also passes to getServiceDetail.
        ServiceRelation.getServiceDetail(String.valueOf(id)).compose(((BaseActivity)mView).<ServiceItem>bindUntilEvent(ActivityEvent.DESTROY))
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new CustomBaseSubscriber<ServiceItem>() {
                           @Override
                           protected void CustomDisposable(Disposable d) {
                               if (checkView())
                                   mView.getServiceDemandInfoDisposable(d);
                           }

                           @Override
                           public void onNext(ServiceItem orderItem) {
                               // The original entity t is passed back with the result so the view
                               // can tell which order the service detail belongs to.
                               if (checkView())
                                   mView.getServiceDemandInfoSuccess(orderItem, t);
                           }

                           @Override
                           public void onError(ApiException e) {
                               if (checkView())
                                   mView.getServiceDemandInfoFail(e.getMessage());
                           }
                       });
    }

}
