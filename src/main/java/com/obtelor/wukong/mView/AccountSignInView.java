/*
 * Activity-side callbacks in three success and failure pairs: the initial sign-in state, the
 * result of signing in, and receiving a coupon at a position.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.SignInBean;
import com.obtelor.wukong.bean.SignInUser;

public interface AccountSignInView extends MvpActivityView {
    void initSigninState(SignInBean signInBean);

    void initSigninFail(String message);

    void userSigninSuccess(SignInUser signInUser);

    void userSigninFail(String message);

    void receiveCouponSuccess(SignInUser signInUser, int position);

    void receiveCouponFail(String message);
}
