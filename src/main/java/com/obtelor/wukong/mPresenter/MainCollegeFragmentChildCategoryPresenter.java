package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * A null second argument picks the categoryId overload. An int there picks the recommend, page
 * overload.
 */
public interface MainCollegeFragmentChildCategoryPresenter extends MvpPresenter {
    //根据条件获取课程列表
    void courseArray(String searchKey, Long categoryId, int page);

    //根据分类分页获取学校、老师列表
    void courseArray(int orderBy, String searchKey, Long categoryId, int page);

    //根据分类分页获取发布课程列表
    void courseArray(String type, Long createUserId, int enable, int free, String keyword, int orderBy, int prefer, int recommend, String searchKey, Long categoryId, int pageSize, int page);

    //根据关键字分页获取课程列表
    void courseArray(String searchKey, int recommend, int page);
}
