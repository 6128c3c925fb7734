package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * Several methods below come in pairs: a short form and a longer form with extra filters.
 */
public interface MainInteractEventPresenter extends MvpPresenter {
    //获取动态互动已关注列表
    void getMyFollows(int mutual, Long userId, int sortType, int pageNum);

    //操作动态关注
    void pushFollow(int position, Long userId, boolean isFollow);

    //关注我的动态
    void getQuestionsDynamic(int type);

    /**
     * Same request with an explicit page number and a source filter.
     */
    void getQuestionsDynamic(int pageNum, int sourceType);

    //已购订阅课程
    void getCourseSubscribe(int pageNum);

    /**
     * Adds a status filter to the paged subscription query.
     */
    void getCourseSubscribe(int pageNum, int status);

    //收藏
    void getCollectArray(int pageNum);

    /**
     * Keyword and sort order around the page number. Mind the argument order.
     */
    void getCollectArray(String keyword, int pageNum, int sortType);

    //获取关注列表
    void getMyFollows(Long userId, int type);

}
