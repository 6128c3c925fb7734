/*
 * Fetches the user's coupon counts for an activity view and delivers them on the main thread, with
 * the request cancelled when the activity is destroyed. mView must be a BaseActivity for the
 * lifecycle binding to work.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.CouponCount;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.mPresenter.AccountCouponPresenter;
import com.obtelor.wukong.mView.AccountCouponView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.CheckClassIsNull;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AccountCouponPresenterImpl extends MvpPresenterImpl<AccountCouponView> implements AccountCouponPresenter{

    @Override
    public void getUserCouponReceiveCount() {
        CouponRelation.getUserCouponReceiveCount()
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CouponCount>() {
                    @Override
                    public void onNext(CouponCount couponCount) {
                        boolean isAllFieldNull = CheckClassIsNull.isAllFieldNull(couponCount);
                        // When every field of the response is null, neither callback fires, so the
                        // view keeps its previous state and gets no failure notice either.
                        if (checkView() && !isAllFieldNull) {
                            mView.getCouponCountSuccess(couponCount);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            // Only transport or API errors reach this path; an all-null body does
                            // not.
                            mView.getCouponCountFail(e.getMessage());
                        }
                    }
                });
    }
}
