/*
 * Activity-side callbacks reporting whether a password update succeeded or failed with a message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

public interface AccountSecurityView extends MvpActivityView {
    void updatePassSuccess();

    void updatePassFail(String message);
}
