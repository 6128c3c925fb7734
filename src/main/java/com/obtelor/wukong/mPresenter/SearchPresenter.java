package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * The three courseArray overloads differ in arity, so the argument count picks the request.
 */
public interface SearchPresenter extends MvpPresenter {
    //获取热门搜索
    void courseArray(int id);

    //发布课程
    void courseArray(String area, String keyword, int pid);

    //获取课程筛选
    void courseArray(String keyword, Long categoryId, int pageNum, int pageSize, String area, int priceMin, int priceMax, int courseType,
                     String teacherName, Long schoolId, int sortType, int status);


}
