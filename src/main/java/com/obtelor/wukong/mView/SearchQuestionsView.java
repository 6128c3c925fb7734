/*
 * A fragment gets a QuestionsItem list through getQuestionsArray, or an error string through
 * getQuestionsFail.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.QuestionsItem;

import java.util.List;

public interface SearchQuestionsView extends MvpFragmentView {

    void getQuestionsArray(List<QuestionsItem> array);

    void getQuestionsFail(String error);

}
