package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

import io.reactivex.annotations.NonNull;

public interface LoginPresenter extends MvpPresenter {
    /**
     * Only account and pass are marked NonNull; province and city carry no such mark.
     */
    void loginUser(@NonNull String account,@NonNull String pass,String province,String city);
    void meDetail();
}
