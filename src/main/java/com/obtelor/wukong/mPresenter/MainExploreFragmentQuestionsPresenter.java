package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * Both getQuestionsArray overloads take orderBy before page. Swapping the two ints still
 * compiles.
 */
public interface MainExploreFragmentQuestionsPresenter extends MvpPresenter {
    //获取提问列表信息
    void getQuestionsArray(int orderBy, int page);

    //获取提问动态信息
    void getQuestionsDynamic(int page);

    //获取发现问答列表信息
    void getQuestionsArray(String status, String keyworld, int orderBy, Long userId, int size, int page);

}
