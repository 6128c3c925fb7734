/*
 * An empty extension of MvpPresenter that adds no methods of its own.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface MainExploreFragmentPresenter extends MvpPresenter {

}
