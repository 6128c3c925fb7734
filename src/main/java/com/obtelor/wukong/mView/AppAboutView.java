/*
 * Activity-side callbacks for an about screen: a version-upgrade check result and an introduction
 * bean, each with its own failure callback taking a message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.CheckVersionUpgrade;
import com.obtelor.wukong.bean.IntroduceBean;

public interface AppAboutView extends MvpActivityView {
    void checkVersionSuccess(CheckVersionUpgrade checkVersionUpgrade);

    void checkVersionFail(String message);

    void getIntroduceSuccess(IntroduceBean introduceBean);

    void getIntroduceFail(String message);
}
