package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 老师课程
 */
public interface MainHomeFragmentChildPresenter extends MvpPresenter {
    //获取老师、课程列表信息
    void getMainHomeFragmentChildCourse(int orderBy, String type, int page);

    //分页获取推荐的老师列表
    void getMainHomeFragmentChildCourse(String status, Long userId, int level, int grade, String subject,
                                        int orderBy, int order, int filter, String type, Long teacherId,
                                        int size, int page);
}
