/*
 * Activity-side callbacks for a question detail page: the question, its replies and related
 * courses, a completion signal for loading, and the results of an item awesome toggle and of
 * replying. Both awesome callbacks carry isAddLog and the clicked position, and the success one
 * also gives logSum.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.bean.QuestionsReply;

import java.util.List;

public interface MainExploreFragmentQuestionsDetailView extends MvpActivityView {
    void intQuestionsComplete();

    void itemAwesomeSuccess(boolean isAddLog, int clickPosition, int logSum);

    void itemAwesomeFail(boolean isAddLog, int clickPosition, String message);

    void getQuestionsDetail(QuestionsItem item);

    void getQuestionsDetailFail(String message);

    void getQuestionsReply(List<QuestionsReply> array);

    void getCoursesArray(List<CoursesItem> array);

    void replySuccess();

    void replyFail(String message);
}
