package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AccountSettingPresenter extends MvpPresenter {

    /**
     * userId is a primitive long, so callers cannot pass null.
     */
    void accountLogout(long userId);

}
