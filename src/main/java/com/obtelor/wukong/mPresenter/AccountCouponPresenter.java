/*
 * Presenter contract with a single call for the received-coupon count.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AccountCouponPresenter extends MvpPresenter {

    void getUserCouponReceiveCount();

}
