package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * Presenter contract for the welcome screen's advert countdown, countdown end and advert click.
 */
public interface WelcomePresenter extends MvpPresenter {
    /**广告 倒计时*/
    void countdownLogic(long time);

    /**广告 倒计时结束*/
    void countdownClose(long time);

    /**广告 点击事件*/
    void advertClick(Long advertId);
}
