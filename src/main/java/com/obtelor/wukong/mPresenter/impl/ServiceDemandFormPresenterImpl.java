/*
 * Loads the order list for a worker and user on behalf of an activity view along a single request
 * path. ServiceRelation.getServiceArrayLoading is bound to the activity's DESTROY event, observed
 * on the main thread, and reported through getOrderSuccess or getOrderFail when checkView()
 * passes.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.ServiceDemandFormPresenter;
import com.obtelor.wukong.mView.ServiceDemandFormView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ServiceDemandFormPresenterImpl extends MvpPresenterImpl<ServiceDemandFormView>
        implements ServiceDemandFormPresenter {
    @Override
    public void getCurrentTeacherService( String workerId, final String userId) {
        // Loads the orders for workerId filtered by userId. BaseSubscriber exposes no Disposable,
        // so only the lifecycle binding cancels the request.
        ServiceRelation.getServiceArrayLoading(workerId,userId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<OrderItem>>() {
                    @Override
                    public void onNext(List<OrderItem> orderItemList) {

                        // An empty list is still reported as success; only an ApiException reaches
                        // getOrderFail.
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
