package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 发布课程
 */
public interface UserTeacherFragmentCoursePresenter extends MvpPresenter {
    //获取发布课程列表
    void courseArray(Long teacherId, int page);

    //获取发布课程列表
    void courseArray(String courseStatus, Long createUserId, int enable, int free, String keyword, int orderBy, int prefer, int recommend, String type, Long typeId, int size, int page);
}
