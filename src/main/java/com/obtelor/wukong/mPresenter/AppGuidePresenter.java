/*
 * Presenter contract with a single call that loads the guide advert.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AppGuidePresenter extends MvpPresenter {

    void getGuideAdvert();

}
