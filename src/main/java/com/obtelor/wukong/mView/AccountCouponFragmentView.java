/*
 * Fragment-side callbacks for a coupon list: a loaded list of coupons or a failure message, and
 * the outcome of receiving one coupon at a given position.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.CouponBean;

import java.util.List;

public interface AccountCouponFragmentView extends MvpFragmentView {
    void getCouponSuccess(List<CouponBean> couponBean);

    void getCouponFail(String message);

    void getUserCouponReceiveSuccess(String message, CouponBean couponBean, int position);

    void getUserCouponReceiveFail(String message);
}
