package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

import io.reactivex.annotations.NonNull;

/**
 * phone, code, password and nickname are marked non-null. tag, protocol and system are not.
 */
public interface RegisterPresenter extends MvpPresenter {
    //获取验证码
    void phoneCodeGet(@NonNull String phone,long time);

    //提交注册
    void registerPhone(@NonNull String phone, @NonNull String code, @NonNull String password, @NonNull String nickname, String tag, String protocol, String system);

}
