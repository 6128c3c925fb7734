/*
 * submit takes three Strings in phone, code, pass order, and swapping them still compiles.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface PasswordForgetPresenter extends MvpPresenter {
    //获取手机验证码
    void sendCode(String phone, long count);

    //设置新密码提交
    void submit(String phone, String code,String pass);
}
