/*
 * Presenter for the explore fragment view, adding nothing to the inherited MvpPresenterImpl base.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.obtelor.wukong.mPresenter.MainExploreFragmentPresenter;
import com.obtelor.wukong.mView.MainExploreFragmentView;

public class MainExploreFragmentPresenterImpl extends MvpPresenterImpl<MainExploreFragmentView> implements MainExploreFragmentPresenter {
}
