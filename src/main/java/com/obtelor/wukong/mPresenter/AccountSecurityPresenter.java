package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AccountSecurityPresenter extends MvpPresenter {

    /**
     * The three Strings are positional (phone, password, code), so swapping them still compiles.
     */
    void accountPasswordUpdate(String phone,
                               String password,
                               String code);

}
