/*
 * Covers teacher dynamics, likes, follows, live lists and follower lists. Each list method has a
 * short overload of teacher id and page, plus a long filtered form.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.obtelor.wukong.bean.DynamicItem;

import java.util.List;

public interface UserTeacherEventPresenter extends MvpPresenter {
    //获取动态列表
    void getDynamicArray(String platform, int enable, String keyword, int hot, Long teacherId, int size, int page);

    void getDynamicArray(Long teacherId, int page);

    //点赞动态
    void pushDynamicAwesome(int position, DynamicItem dynamicItem);

    //关注动态
    void pushDynamicFollow(int position, DynamicItem dynamicItem);


    /**
     * Has the same teacherId, page shape as the short getDynamicArray and getFollowMes overloads.
     */
    void getLiveArray(Long teacherId, int page);

    /**
     * statuses is a List of Strings while liveType is a single String.
     */
    void getLiveArray(Long startTime, Long endTime, String keyword, String liveType, List<String> statuses, Long teacherId, int size, int page);

    //获取关注问答列表
    void getFollowMes(int mutual, Long teacherId, int limit, int page);

    void getFollowMes(Long teacherId, int page);

}
