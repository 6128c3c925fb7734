/*
 * Owned and published course lists, each in a short and a long overload. mineBoughtsCourse(int,
 * int) takes size first, and swapped arguments still compile.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 个人课程
 */
public interface UserOwnedCoursePresenter extends MvpPresenter {
    //获取我的购买课程列表
    void mineBoughtsCourse(int page);

    void mineBoughtsCourse(int size, int page);

    //获取发布课程列表
    void courseArray(Long userId, int page);

    //获取发布课程列表
    void courseArray(String status, Long id, int enable, int free, String keyword, int orderBy, int prefer, int recommend, String type, Long typeId, int size, int page);

}
