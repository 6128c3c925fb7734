/*
 * Presenter for the service tab of the interactive fragment, fetching service lists and service
 * orders through ServiceRelation. Each request is bound to the fragment's view lifecycle with
 * BaseFragment.bindUntilEvent(DESTROY_VIEW) and moved to the main thread. When checkView() passes,
 * results go to availableService and errors to availableServiceFail. The short overloads fill in
 * the page size from HttpManager.PAGE_LIMIT and call the full versions, so paged requests are
 * built only in those.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.module.resource.base.CommonStateMark;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.MainInteractFragmentServicePresenter;
import com.obtelor.wukong.mView.MainInteractFragmentServiceView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MainInteractFragmentServicePresenterImpl extends MvpPresenterImpl<MainInteractFragmentServiceView> implements MainInteractFragmentServicePresenter {
    @Override
    public void availableService() {

    }

    /**
     * 获取所有的未完成的服务
     */
    @Override
    public void getServiceAll(){
        // Results of getServiceAll and getServiceArray both arrive at mView.availableService, so
        // the callback alone does not tell the view which call produced a list.
        ServiceRelation.getServiceAll()
                .compose(((BaseFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ServiceItem>>() {
                    @Override
                    public void onNext(List<ServiceItem> serviceItems) {
                        if (checkView())
                            mView.availableService(serviceItems);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Unlike getServiceArray, the failure text here is only the message, with
                        // no error code in front.
                        if (checkView())
                            mView.availableServiceFail(e.getMessage());
                    }
                });
    }

    /**
     * 获取服务商的可提供服务
     */
    @Override
    public void getServiceArray(int enable, String keyword, int page) {
        // The page size defaults to HttpManager.PAGE_LIMIT. For example, getServiceArray(1, "tea",
        // 2) becomes getServiceArray(1, "tea", PAGE_LIMIT, 2).
        getServiceArray(enable,keyword,HttpManager.PAGE_LIMIT,page);
    }

    @Override
    public void getServiceArray(int enable, String keyword, int pageSize, int page){
        // The fragment context is cast to BaseFragment only to reach bindUntilEvent, which ends
        // the subscription when the fragment's view is destroyed.
        ServiceRelation.getServiceArray(enable, keyword, pageSize, page)
                .compose(((BaseFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ServiceItem>>() {
                    @Override
                    public void onNext(List<ServiceItem> serviceItems) {
                        if (checkView())
                            mView.availableService(serviceItems);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The code and message are joined with no separator, so code 500 with
                        // message "timeout" reaches the view as "500timeout".
                        if (checkView())
                            mView.availableServiceFail(e.getCode() + e.getMessage());
                    }
                });
    }

    /**
     * 获取某用户的所有服务订单
     */
    @Override
    public void getServiceBuys(int page) {
        // All four filters are passed as null with the default page size. The full overload then
        // forwards null serviceId, states, targetUserId and teacherId to
        // ServiceRelation.getServiceBuys.
        getServiceBuys(null,null,null,null,HttpManager.PAGE_LIMIT,page);
    }

    /**
     * 获取某用户购入某种服务的历史
     *
     * @param serviceId       查询用户
     * @param states    服务所处的状态集合
     * @param targetUserId 起始时间
     * @param teacherId   结束时间
     */
    @Override
    public void getServiceBuys(Long serviceId,  List<CommonStateMark> states, Long targetUserId, Long teacherId, int pageSize, int page) {
        // The arguments go to ServiceRelation.getServiceBuys unchanged and in the same order as
        // this method's parameters, with the same DESTROY_VIEW binding and main-thread switch as
        // the list calls.
        ServiceRelation.getServiceBuys(serviceId, states, targetUserId, teacherId, pageSize, page)
                .compose(((BaseFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<OrderItem>>() {
                    @Override
                    public void onNext(List<OrderItem> orderItems) {
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });


    }
}
