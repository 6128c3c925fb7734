/*
 * Declares the coupon-list and coupon-claim actions a presenter offers to its view.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.obtelor.wukong.bean.CouponBean;

public interface AccountCouponFragmentPresenter extends MvpPresenter {

    /**
     * Both overloads share a name. This one takes type, limit and page; the other takes page,
     * limit, type and way. So the first argument means type in one and page in the other.
     */
    void getUserCouponArray(Integer type,
                            Integer limit,
                            int page);

    void getUserCouponArray(Integer page,
                            Integer limit,
                            int type,
                            int way);

    void getUserCouponReceive(Long couponId,
                              CouponBean item,
                              int position);
}
