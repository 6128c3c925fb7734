/*
 * Empty presenter for the main interact fragment; all behavior comes from MvpPresenterImpl typed
 * to MainInteractFragmentView.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.obtelor.wukong.mPresenter.MainInteractFragmentPresenter;
import com.obtelor.wukong.mView.MainInteractFragmentView;

public class MainInteractFragmentPresenterImpl extends MvpPresenterImpl<MainInteractFragmentView> implements MainInteractFragmentPresenter {

}
