package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * collegeRequest takes its categoryName as a String, not an int.
 */
public interface CourseAllPresenter extends MvpPresenter {

    /**
     * 老师或课程页点击搜索请求数据
     * */
    void collegeRequest(String categoryName);
}
