package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AppAboutPresenter extends MvpPresenter {

    void checkAppVersion(String type,
                         String platform);

    void getNewTypes();

    /**
     * The no-argument overload leaves type and platform to the implementation.
     */
    void checkAppVersion();

}
