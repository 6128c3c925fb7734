package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 发布课程
 */
public interface UserTeacherFragmentCoursePresenter extends MvpPresenter {
    //获取发布课程列表
    void courseArray(Long userId, int pageNum);

    //获取发布课程列表
    void courseArray(String keyword, Long categoryId, int pageNum, int pageSize, String area, int priceMin, int priceMax, int sortType, String teacherName, Long userId, int levelType, int status);
}
