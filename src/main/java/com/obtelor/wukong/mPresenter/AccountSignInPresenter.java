package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * Sign-in contract. Receiving a coupon takes a boxed rewardId and an int position.
 */
public interface AccountSignInPresenter extends MvpPresenter {
    //签到信息
    void userSigninInfo();

    //签到
    void userSignin();

    //领取签到优惠券
    void receiveSigninCoupon(Long rewardId, int position);


}
