package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * Several methods below come in pairs: a short form and a longer form with extra filters.
 */
public interface MainInteractEventPresenter extends MvpPresenter {
    //获取动态互动已关注列表
    void getMyFollows(int mutual, Long userId, int size, int page);

    //操作动态关注
    void pushFollow(int index, Long fanId, boolean cancel);

    //关注我的动态
    void getQuestionsDynamic(int page);

    /**
     * Same request with an explicit page number and a source filter.
     */
    void getQuestionsDynamic(int size, int page);

    //已购订阅课程
    void getCourseSubscribe(int page);

    /**
     * Adds a page size to the paged subscription query.
     */
    void getCourseSubscribe(int page, int size);

    //收藏
    void getCollectArray(int page);

    /**
     * Keyword and sort order around the page number. Mind the argument order.
     */
    void getCollectArray(String target, int size, int page);

    //获取关注列表
    void getMyFollows(Long userId, int page);

}
