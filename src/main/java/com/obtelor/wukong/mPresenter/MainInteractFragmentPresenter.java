/*
 * Presenter interface for the main interact fragment, adding nothing to MvpPresenter.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface MainInteractFragmentPresenter  extends MvpPresenter{
}
