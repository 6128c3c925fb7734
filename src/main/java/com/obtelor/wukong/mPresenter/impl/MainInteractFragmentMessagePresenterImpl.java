/*
 * Presenter for the interactive message fragment that asks the server about the user's
 * customer-service agent and passes the answers to the view. Both methods build the same chain. A
 * ChatRelation request is bound to the fragment so it is dropped at DESTROY_VIEW, switched to the
 * main thread, and subscribed with a BaseSubscriber that calls back into mView.
 * checkMyCustomerService reports the current assignment, and mateCustomerService asks to be paired
 * with an agent. Failures from either call reach the view through getFail with the exception's
 * message.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.obtelor.wukong.bean.CustomerService;
import com.obtelor.wukong.fragment.im.MainInteractFragmentMessage;
import com.obtelor.wukong.http.request.ChatRelation;
import com.obtelor.wukong.mPresenter.MainInteractFragmentMessagePresenter;
import com.obtelor.wukong.mView.MainInteractFragmentMessageView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.CheckBeanListener;
import com.zhouyou.http.CheckClassIsNull;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * mView and checkView() come from MvpPresenterImpl. Every request here reads
 * mView.getFragmentContext(), so a view must be set before any method is called.
 */
public class MainInteractFragmentMessagePresenterImpl extends MvpPresenterImpl<MainInteractFragmentMessageView> implements MainInteractFragmentMessagePresenter {



    /**
     * 检验用户是否轮候
     * 如果已经获取到客服
     */
    @Override
    public void checkMyCustomerService() {
        // The fragment context is cast to MainInteractFragmentMessage to reach bindUntilEvent. The
        // view must be hosted by that fragment class, or the cast throws ClassCastException before
        // anything is subscribed.
        ChatRelation.checkMyCustomerService()
                .compose(((MainInteractFragmentMessage) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CustomerService>() {
                    @Override
                    public void onNext(CustomerService customerService) {
                        // Passes the server's bean to the view as received, with no checkView()
                        // guard and no CheckClassIsNull filtering.
                        mView.checkMyCustomerServiceSuccess(customerService);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Only forwards the error text when checkView() passes.
                        if (checkView())
                            mView.getFail(e.getMessage());
                    }
                });
    }

    /**
     * 用户尝试去匹配一个客服
     */
    @Override
    public void mateCustomerService() {
        // Uses the same lifecycle binding and main-thread switch as checkMyCustomerService; only
        // the request and the view callback differ.
        ChatRelation.mateCustomerService()
                .compose(((MainInteractFragmentMessage) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CustomerService>() {
                    @Override
                    public void onNext(CustomerService customerService) {
                        if (checkView()) {
                            // The bean is handed to CheckClassIsNull.checkBeanEmpty, and the
                            // view's mateCustomerService is called only from its checkBean
                            // listener. Whether the view hears about the result therefore depends
                            // on that check.
                            CheckClassIsNull.checkBeanEmpty(customerService, new CheckBeanListener<CustomerService>() {
                                @Override
                                public void checkBean(CustomerService customerService) {
                                    mView.mateCustomerService(customerService);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.getFail(e.getMessage());
                    }
                });
    }
}
