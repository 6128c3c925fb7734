/*
 * Activity-side callbacks for a user's interaction lists: collected courses, question dynamics,
 * course subscriptions and follows, with one loading failure callback taking a message.
 * pushFollows reports a follow change by list position, the followed user's id and whether it was
 * a cancel.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.MeSubscribe;
import com.obtelor.wukong.bean.QuestionsDynamic;
import com.obtelor.wukong.bean.UserBaseInfo;

import java.util.List;

public interface MainInteractEventView extends MvpActivityView {
    void loadingFail(String message);

    void getCollectArraySuccess(List<CoursesItem> array);

    void getQuestionsDynamic(List<QuestionsDynamic> array);

    void getCourseSubscribeSuccess(MeSubscribe subscribe);

    void getMyFollows(List<UserBaseInfo> array);

    void pushFollows(int position, Long followUserId, boolean isCancel);
}
