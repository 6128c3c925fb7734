/*
 * Loads a page of the user's coupons and claims a single coupon for a fragment view. Each path
 * calls CouponRelation, ties the request to the fragment's view lifecycle, and reports the outcome
 * on the main thread through the view's success or fail callback. Both paths cast mView to
 * BaseFragment, so the attached view must be a BaseFragment. Every callback is skipped when
 * checkView() reports no usable view.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.mPresenter.AccountCouponFragmentPresenter;
import com.obtelor.wukong.mView.AccountCouponFragmentView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class AccountCouponFragmentPresenterImpl extends MvpPresenterImpl<AccountCouponFragmentView> implements AccountCouponFragmentPresenter{


    @Override
    public void getUserCouponArray(Integer available, @CouponBean.CouponType Integer got, int pageNum) {
        // The three-argument form fixes the page size to HttpManager.PAGE_LIMIT and delegates, so
        // callers only pick the page number.
        getUserCouponArray(available, got, HttpManager.PAGE_LIMIT, pageNum);
    }

    @Override
    public void getUserCouponArray(Integer available, @CouponBean.CouponType Integer got, int pageSize, int pageNum) {
        // Binding to DESTROY_VIEW ends the request when the fragment's view is torn down, even if
        // the fragment itself survives, so no result is delivered to a destroyed layout.
        CouponRelation
                .getUserCouponArray(available, got, pageSize, pageNum)
                .compose(((BaseFragment)mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CouponBean>>() {

                    @Override
                    public void onNext(List<CouponBean> couponBeans) {
                        if (checkView()){
                            // The list is handed over as received; an empty page still counts as
                            // success, and the view decides how to handle it.
                            mView.getCouponSuccess(couponBeans);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            mView.getCouponFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getUserCouponReceive(Long couponId, CouponBean item, int position) {
        CouponRelation
                .getUserCouponReceive(couponId)
                .compose(((BaseFragment)mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String msg) {
                        if (checkView()){
                            // The server's message is discarded and an empty string is passed
                            // instead, together with the caller's own item and position, so the
                            // view can update that exact row.
                            mView.getUserCouponReceiveSuccess("",item, position);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            mView.getUserCouponReceiveFail(e.getMessage());
                        }
                    }
                });
    }

}
