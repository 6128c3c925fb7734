package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface LoadingDetailPresenter extends MvpPresenter {


    /**
     * Each getter takes a String tail rather than a numeric id.
     */
    void getActiveDetail(String tail);

    void getCourseDetail(String tail);

    void getLiveDetail(String tail);

    void getToolDetail(String tail);


}
