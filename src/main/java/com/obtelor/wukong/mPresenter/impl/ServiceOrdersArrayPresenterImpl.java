/*
 * Loads three kinds of data for a fragment-based view: pages of purchased service orders, pages of
 * pending consultation orders, and the service detail behind a tapped order row. Each entry point
 * gets an Observable from a request helper and binds it to the fragment's DESTROY_VIEW event,
 * which ends the stream with the view. It then moves delivery to the Android main thread and
 * routes the result or ApiException to a matching success or fail callback on mView. Every
 * callback runs only when checkView() returns true. The short overloads delegate to the long ones,
 * passing nulls for unused filters and HttpManager.PAGE_LIMIT as the page size.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.module.resource.base.CommonStateMark;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.ConsultOrderControllerRelation;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.ServiceOrdersArrayPresenter;
import com.obtelor.wukong.mView.ServiceOrdersArrayView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ServiceOrdersArrayPresenterImpl extends MvpPresenterImpl<ServiceOrdersArrayView> implements ServiceOrdersArrayPresenter {
    @Override
    public void getServiceBuys(Long userId , int page) {
        // Only the user id and page come from the caller; service id, status list and teacher id
        // are passed as null.
        getServiceBuys(null, null, userId, null, HttpManager.PAGE_LIMIT,page);
    }

    @Override
    public void getServiceBuys(Long serviceId, List<CommonStateMark> status, Long id, Long teacherId, int size, int page) {
        Observable<List<OrderItem>> mobservable = ServiceRelation.getServiceBuys(serviceId, status, id, teacherId, size, page);
        // The cast requires mView to be a BaseFragment, or this line throws ClassCastException
        // before anything is subscribed. Binding to DESTROY_VIEW rather than DESTROY ends the
        // request when the fragment's view is torn down, even if the fragment itself survives.
        mobservable.compose(((BaseFragment) mView).<List<OrderItem>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<OrderItem>>() {
                    @Override
                    public void onNext(List<OrderItem> orderItems) {
                        // When checkView() is false, the loaded page is discarded and the view is
                        // not called.
                        if (checkView())mView.getServiceOrdersArraySuccess(orderItems);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())mView.getServiceOrdersArrayFail(e.getMessage());
                    }
                });
    }

    /*
    * 用户点击需求单详情的数据
    * */
    @Override
    public void getServiceDemandInfo(final FickleMultiItemEntity itemEntity) {
        long aLong;
        // Consultation rows and plain order rows both carry a service id, so the type check picks
        // the right getter. Any other entity type fails the cast in the else branch with
        // ClassCastException, and a null entity fails there with NullPointerException.
        if (itemEntity instanceof OrderItem_Consult)aLong = ((OrderItem_Consult) itemEntity).getServiceId();
        else aLong = ((OrderItem) itemEntity).getServiceId();
        // The detail request takes the id as a decimal string, so a service id of 42 is sent as
        // "42".
        Observable<ServiceItem> data = ServiceRelation.getServiceDetail(String.valueOf(aLong));
        data.compose(((BaseFragment) mView).<ServiceItem>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<ServiceItem>() {
                    @Override
                    protected void CustomDisposable(Disposable disposable) {
                        // The subscription's Disposable is handed to the view so the view can
                        // cancel the detail request itself.
                        if (checkView())mView.getServiceDemandInfoDisposable(disposable);
                    }

                    @Override
                    public void onNext(ServiceItem serviceItem) {
                        // The tapped entity is returned with the detail, so the view knows which
                        // row the result belongs to.
                        if (checkView())mView.getServiceDemandInfoSuccess(serviceItem, itemEntity);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())mView.getServiceDemandInfoFail(e.getMessage());
                    }
                });
    }

    /*
    * 拿取待咨询单的数据
    * */
    @Override
    public void consumerConsultList(Long userId , int page) {
        // Passes only the user id, leaving the time range, keyword, status, salesman, service and
        // second id filters null.
        consumerConsultList(userId, null, null, null, null, null, null, null, null, HttpManager.PAGE_LIMIT,page);
    }

    @Override
    public void consumerConsultList(Long id, Long dockedTimeStart, Long dockedTimeEnd, Long keyword, String orderStatus, String[] orderStatuses, Long salesmanId, Long serviceId, Long id1, int size, int page) {
        // The second id is sent as a string when present, so 7 becomes "7", and as null when
        // absent; the first id is passed through unchanged.
        ConsultOrderControllerRelation.consumerConsultList(id, dockedTimeStart, dockedTimeEnd, keyword, orderStatus, orderStatuses, salesmanId, serviceId,
                id1 == null ? null : String.valueOf(id1), size, page)
                .compose(((BaseFragment) mView).<List<OrderItem_Consult>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<List<OrderItem_Consult>>() {
                    // Unlike the detail request, this subscription's Disposable is not handed to
                    // the view.
                    @Override
                    protected void CustomDisposable(Disposable disposable) {
                    }

                    @Override
                    public void onNext(List<OrderItem_Consult> orderItem_consults) {
                        if (checkView())mView.consumerConsultListSuccess(orderItem_consults);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())mView.consumerConsultListFail(e.getMessage());
                    }
                });
    }
}
