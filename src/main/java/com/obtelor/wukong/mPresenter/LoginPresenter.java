package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

import io.reactivex.annotations.NonNull;

public interface LoginPresenter extends MvpPresenter {
    /**
     * Only phone and password are marked NonNull; deviceId and channel carry no such mark.
     */
    void loginUser(@NonNull String phone,@NonNull String password,String deviceId,String channel);
    void meDetail();
}
