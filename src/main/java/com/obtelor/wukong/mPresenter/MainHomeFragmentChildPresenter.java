package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 老师课程
 */
public interface MainHomeFragmentChildPresenter extends MvpPresenter {
    //获取老师、课程列表信息
    void getMainHomeFragmentChildCourse(int orderBy, String type, int pageNum);

    //分页获取推荐的老师列表
    void getMainHomeFragmentChildCourse(String keyword, Long categoryId, int pageNum, int pageSize, String area,
                                        int orderBy, int priceMax, int sortType, String type, Long schoolId,
                                        int levelType, int status);
}
