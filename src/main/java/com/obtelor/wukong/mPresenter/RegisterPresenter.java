package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

import io.reactivex.annotations.NonNull;

/**
 * phone, code, pass and confirmPwd are marked non-null. invitationCode, province and city are not.
 */
public interface RegisterPresenter extends MvpPresenter {
    //获取验证码
    void phoneCodeGet(@NonNull String phone,long count);

    //提交注册
    void registerPhone(@NonNull String phone, @NonNull String code, @NonNull String pass, @NonNull String confirmPwd, String invitationCode, String province, String city);

}
