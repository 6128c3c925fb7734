/*
 * Fragment-side callbacks delivering a list of question items, or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.QuestionsItem;

import java.util.List;

public interface MainExploreFragmentQuestionsView extends MvpFragmentView {
    void getQuestionsArray(List<QuestionsItem> array);

    void getQuestionsFail(String message);
}
