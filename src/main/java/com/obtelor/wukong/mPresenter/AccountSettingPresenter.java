package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AccountSettingPresenter extends MvpPresenter {

    /**
     * id is a primitive long, so callers cannot pass null.
     */
    void accountLogout(long id);

}
