package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * A null second argument picks the categoryId overload. An int there picks the pageNum, pageSize
 * overload.
 */
public interface MainCollegeFragmentChildCategoryPresenter extends MvpPresenter {
    //根据条件获取课程列表
    void courseArray(String keyword, Long categoryId, int pageNum);

    //根据分类分页获取学校、老师列表
    void courseArray(int type, String keyword, Long categoryId, int pageSize);

    //根据分类分页获取发布课程列表
    void courseArray(String area, Long categoryId, int sortType, int levelType, String keyword, int priceMin, int priceMax, int status, String teacherName, Long schoolId, int pageNum, int pageSize);

    //根据关键字分页获取课程列表
    void courseArray(String keyword, int pageNum, int pageSize);
}
