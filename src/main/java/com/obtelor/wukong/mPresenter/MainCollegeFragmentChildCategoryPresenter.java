package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * A null second argument picks the categoryId overload. An int there picks the recommend, page
 * overload.
 */
public interface MainCollegeFragmentChildCategoryPresenter extends MvpPresenter {
    //根据条件获取课程列表
    void courseArray(String keyword, Long categoryId, int page);

    //根据分类分页获取学校、老师列表
    void courseArray(int orderBy, String keyword, Long categoryId, int page);

    //根据分类分页获取发布课程列表
    void courseArray(String area, Long createUserId, int enable, int free, String keyword, int orderBy, int prefer, int recommend, String teacherName, Long schoolId, int pageNum, int page);

    //根据关键字分页获取课程列表
    void courseArray(String keyword, int recommend, int page);
}
