package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AccountSecurityPresenter extends MvpPresenter {

    /**
     * The three Strings are positional (newPwd, password, oldPwd), so swapping them still compiles.
     */
    void accountPasswordUpdate(String newPwd,
                               String newPassword,
                               String oldPwd);

}
