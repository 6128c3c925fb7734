/*
 * A screen gets a Long time value on each countdown step, and a separate argument-free call when
 * counting ends.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

public interface WelcomeView extends MvpActivityView {

    /**
     * 计时中
     *
     * @param time
     */
    void countdownCounting(Long time);

    /**
     * 倒计时完成
     */
    void countdownReset();

}
