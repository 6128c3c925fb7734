/*
 * Activity-side callbacks reporting the outcome of a logout, with a message on failure.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

public interface AccountSettingView extends MvpActivityView {
    void logoutSuccess();

    void logoutFail(String message);
}
