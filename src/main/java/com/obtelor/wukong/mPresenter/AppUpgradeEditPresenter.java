/*
 * Declares the presenter call that submits an app version record, in a short and a full overload.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * In the full overload, type comes first and platform sits between versionName and relase. The
 * shorter overload is therefore not a prefix of the longer one.
 */
public interface AppUpgradeEditPresenter extends MvpPresenter {

    /**
     * The other overload adds type and platform to the same version arguments.
     */
    void settingAppVersion(int versionCode,
                           String versionName,
                           String relase,
                           String detail,
                           boolean needs);

    //新增版本版本
    void settingAppVersion(String type,
                           int versionCode,
                           String versionName,
                           String platform,
                           String relase,
                           String detail,
                           boolean needs);
}
