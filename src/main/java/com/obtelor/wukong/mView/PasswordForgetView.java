/*
 * Drives a countdown through countdownCounting and countdownReset, and also reports that a code
 * was sent, that the change succeeded, or a change error.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

public interface PasswordForgetView extends MvpActivityView {

    void countdownCounting(Long time);

    void countdownReset();

    void codeSuccess();

    void changeSuccess();

    void changeFail(String error);
}
