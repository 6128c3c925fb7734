package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 主页学院课程
 */
public interface MainCollegeFragmentChildCoursePresenter extends MvpPresenter {
    //获取广告详情
    void advertDetails(Long adsId);

    //获取发布课程列表
    void courseRequest();
}
