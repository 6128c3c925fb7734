package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AppAboutPresenter extends MvpPresenter {

    void checkAppVersion(String appId,
                         String platformType);

    void getNewTypes();

    /**
     * The no-argument overload leaves appId and platformType to the implementation.
     */
    void checkAppVersion();

}
