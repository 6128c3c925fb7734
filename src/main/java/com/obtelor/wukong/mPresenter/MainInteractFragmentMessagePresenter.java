/*
 * Both methods take no arguments, so any state they need must live in the implementing class.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface MainInteractFragmentMessagePresenter extends MvpPresenter {
    //有无进行中的在线客服
    void checkMyCustomerService();

    //客服匹配
    void mateCustomerService();
}
