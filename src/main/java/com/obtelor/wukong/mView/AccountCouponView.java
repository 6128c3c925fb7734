/*
 * Activity-side callbacks that deliver a coupon count or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.CouponCount;

public interface AccountCouponView extends MvpActivityView {
    void getCouponCountSuccess(CouponCount couponCount);

    void getCouponCountFail(String message);
}
