/*
 * Presenter for the college fragment view, adding nothing to the inherited MvpPresenterImpl base.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.obtelor.wukong.mPresenter.MainCollegeFragmentPresenter;
import com.obtelor.wukong.mView.MainCollegeFragmentView;

public class MainCollegeFragmentPresenterImpl extends MvpPresenterImpl<MainCollegeFragmentView> implements MainCollegeFragmentPresenter {

}
