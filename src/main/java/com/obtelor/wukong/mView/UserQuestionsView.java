/*
 * Question list loading plus deletion. Both delete callbacks pass back the QuestionsItem involved,
 * so the implementer knows which entry to update or keep.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.QuestionsItem;

import java.util.List;

public interface UserQuestionsView extends MvpActivityView {

    void getQuestionsArray(List<QuestionsItem> array);

    void getQuestionsFail(String error);

    void deleteQuestionsSuccess(QuestionsItem item);

    void deleteQuestionsFail(QuestionsItem item, String error);

}
