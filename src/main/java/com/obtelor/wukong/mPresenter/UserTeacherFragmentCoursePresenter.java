package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 发布课程
 */
public interface UserTeacherFragmentCoursePresenter extends MvpPresenter {
    //获取发布课程列表
    void courseArray(Long userId, int pageNum);

    //获取发布课程列表
    void courseArray(String keyword, Long createUserId, int enable, int free, String area, int orderBy, int prefer, int recommend, String type, Long typeId, int levelType, int status);
}
