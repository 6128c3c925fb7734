/*
 * Empty presenter contract that adds nothing to MvpPresenter.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface MainCollegeCoursePresenter  extends MvpPresenter {

}
