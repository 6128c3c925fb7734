package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * Question ids are Long in the first four methods but String in the two reply methods, so convert
 * before calling.
 */
public interface MainExploreFragmentQuestionsDetailPresenter extends MvpPresenter {
    //初始化提问详情
    void initQuestionsDetail(Long questionsId, int contentType);

    //获取提问下的回答列表
    void getQuestionsReplyArray(Long questionsId, int pageSize);

    //浏览提问统计
    void pushQuestionsVisit(Long questionsId);

    //点赞提问
    void pushQuestionsAwesome(boolean isReply, Long itemId, int id);

    //回复提问
    void pushQuestionsReply(String questionsId, Long replyId);

    //回复提问下的回答
    void pushAnswerReply(String questionsId, Long replyId, Long targetUserId);
}
