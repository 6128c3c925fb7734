/*
 * Presenter for the main message fragment, combining customer-service checks with a service list
 * for the home page. Every request is bound to the fragment's DESTROY_VIEW event and observed on
 * the main thread before a BaseSubscriber forwards results to mView. Customer-service results pass
 * through CheckClassIsNull.checkBeanEmpty before reaching the view, and their errors go to
 * getFail. Service lists go to availableService, and their failures go to availableServiceFail
 * with the error code in front. The getServiceArray overloads chain down to the four-argument
 * version, which alone issues the request.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.CustomerService;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.fragment.im.MainMessageFragment;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.ChatRelation;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.MainMessageFragmentPresenter;
import com.obtelor.wukong.mView.MainMessageFragmentView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.CheckBeanListener;
import com.zhouyou.http.CheckClassIsNull;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * The customer-service calls cast the fragment context to MainMessageFragment, while the
 * service-list call casts it to BaseFragment. Either cast throws ClassCastException if the view is
 * hosted by another fragment class.
 */
public class MainMessageFragmentPresenterImpl extends MvpPresenterImpl<MainMessageFragmentView> implements MainMessageFragmentPresenter {

    /**
     * 检验用户是否轮候
     * 如果已经获取到客服
     */
    @Override
    public void checkMyCustomerService() {
        // Unlike mateCustomerService, onNext here runs without a checkView() guard; only the error
        // path is gated on it.
        ChatRelation.checkMyCustomerService()
                .compose(((MainMessageFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CustomerService>() {
                    @Override
                    public void onNext(CustomerService customerService) {
                        // An empty bean (no staff assigned yet) reaches the view as null, as in mateCustomerService.
                        CheckClassIsNull.checkBeanEmpty(customerService, new CheckBeanListener<CustomerService>() {
                            @Override
                            public void checkBean(CustomerService customerService) {
                                mView.checkMyCustomerServiceSuccess(customerService);
                            }
                        });
                    }

                    @Override
                    public void onError(ApiException e) {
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
        ChatRelation.mateCustomerService()
                .compose(((MainMessageFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CustomerService>() {
                    @Override
                    public void onNext(CustomerService customerService) {
                        // The view is notified only when checkView() passes and
                        // CheckClassIsNull.checkBeanEmpty invokes the listener.
                        if (checkView()) {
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

    /**
     * 获取类型为1的服务，首页最多100条
     */
    @Override
    public void getServiceArray() {
        // Fixed home-page query: enable 1, no keyword, page 0, and a page size of 100 rather than
        // HttpManager.PAGE_LIMIT.
        getServiceArray(1, null, 100, 0);
    }

    @Override
    public void getServiceArray(int enable, String keyword, int page) {
        // Paged variant where only the page size is defaulted, to HttpManager.PAGE_LIMIT.
        getServiceArray(enable, keyword, HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void getServiceArray(int enable, String keyword, int pageSize, int page) {
        // bindUntilEvent(DESTROY_VIEW) ends the subscription when the fragment's view is
        // destroyed, so no results are delivered after that point.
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
                        // The text passed is the code followed directly by the message; for
                        // example, 404 and "Not Found" give "404Not Found".
                        if (checkView())
                            mView.availableServiceFail(e.getCode() + e.getMessage());
                    }
                });
    }
}
