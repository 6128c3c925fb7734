package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AppGuideFragmentPresenter extends MvpPresenter {

    /**
     * id is a boxed Long, so null compiles here.
     */
    void advertClick(Long id);

}
