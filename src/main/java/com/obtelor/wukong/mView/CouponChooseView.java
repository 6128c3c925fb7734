/*
 * Activity-side callbacks delivering a list of coupons for choosing, or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.CouponBean;

import java.util.List;

public interface CouponChooseView extends MvpActivityView {
    void getCouponSuccess(List<CouponBean> couponBean);

    void getCouponFail(String message);
}
