package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AppUpgradeEditPresenter extends MvpPresenter {

    /**
     * The two overloads share only a version argument; this one also takes url and ip.
     */
    void settingAppVersion(int ver,
                           String url,
                           String ip);

    //新增版本版本
    void settingAppVersion(String appId,
                           int version,
                           String platformType,
                           String note,
                           String authId);
}
