package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface LoadingDetailPresenter extends MvpPresenter {


    /**
     * Each getter takes a String rather than a numeric id.
     */
    void getActiveDetail(String active);

    void getCourseDetail(String couId);

    void getLiveDetail(String live);

    void getToolDetail(String toolId);


}
