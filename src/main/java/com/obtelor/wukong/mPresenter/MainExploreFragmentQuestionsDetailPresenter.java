/*
 * Every method here is keyed by a Long question id except pushAnswerReply, which takes a reply id
 * and a target user id instead. Both list calls take page after that id, and all methods return
 * void.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface MainExploreFragmentQuestionsDetailPresenter extends MvpPresenter {
    //初始化提问详情
    void initQuestionsDetail(Long questionsId, int page);

    //获取提问下的回答列表
    void getQuestionsReplyArray(Long questionsId, int page);

    //浏览提问统计
    void pushQuestionsVisit(Long questionsId);

    //点赞提问
    void pushQuestionsAwesome(boolean cancel, Long questionsId, int index);

    //回复提问
    void pushQuestionsReply(String content, Long questionsId);

    //回复提问下的回答
    void pushAnswerReply(String content, Long replyId, Long targetUserId);
}
