/*
 * The three courseArray overloads differ by arity alone: one int, three arguments, or twelve. The
 * twelve-argument form ends with pageSize, then pageIndex.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface SearchPresenter extends MvpPresenter {
    //获取热门搜索
    void courseArray(int pageSize);

    //发布课程
    void courseArray(String keyword, String type, int pageIndex);

    //获取课程筛选
    void courseArray(String status, Long createUserId, int enable, int free, String keyword, int orderBy, int prefer, int recommend,
                     String type, Long typeId, int pageSize, int pageIndex);


}
