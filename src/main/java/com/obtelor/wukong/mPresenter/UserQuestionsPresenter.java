/*
 * Deletes by a whole QuestionsItem and lists questions in short and long forms keyed by a Long
 * userId.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.obtelor.wukong.bean.QuestionsItem;

public interface UserQuestionsPresenter extends MvpPresenter {
    void pushQuestionsUserDelete(QuestionsItem bean);

    //获取个人提问列表信息
    void getQuestionsArray(String checkStatus, String keyword, int orderBy, Long userId, int size, int page);

    //获取个人提问列表信息
    void getQuestionsArray(Long userId, int page);
}
