/*
 * Loads the current user's coupons page by page and passes the list or the error message to the
 * view. The short overload fixes the available and got flags and the page size, then calls the
 * four-argument overload. That overload calls CouponRelation, binds the stream to the host
 * activity's DESTROY event and delivers on the main thread. The view must be a BaseActivity
 * because of the cast.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.mPresenter.CouponChoosePresenter;
import com.obtelor.wukong.mView.CouponChooseView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class CouponChoosePresenterImpl extends MvpPresenterImpl<CouponChooseView> implements CouponChoosePresenter {
    @Override
    public void getUserCouponArray(int page) {
        // available and got are both fixed at 1, and 10 coupons are loaded per page. Only the page
        // index comes from the caller.
        getUserCouponArray(1,1,HttpManager.PAGE_LIMIT,page);
    }
    /**
     * Passes its four arguments to CouponRelation in the same order. The subscription ends when
     * the activity is destroyed.
     */
    @Override
    public void getUserCouponArray(int available, int got, int pageSize, int page) {
        CouponRelation.getUserCouponArray(available,got,pageSize,page)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CouponBean>>() {
                    @Override
                    public void onNext(List<CouponBean> couponBeen) {
                        if (checkView()) {
                            // The page is handed over only when checkView() passes, on the main
                            // thread set by observeOn.
                            mView.getCouponSuccess(couponBeen);
                        }
                    }


                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            // Failures forward only the ApiException message.
                            mView.getCouponFail(e.getMessage());
                        }
                    }
                });
    }
}
