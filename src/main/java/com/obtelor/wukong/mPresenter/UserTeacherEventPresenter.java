package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.obtelor.wukong.bean.DynamicItem;

import java.util.List;

public interface UserTeacherEventPresenter extends MvpPresenter {
    //获取动态列表
    void getDynamicArray(String area, int enable, String keyword, int sortType, Long userId, int pageSize, int pageNum);

    /**
     * Short form: user id and page size only.
     */
    void getDynamicArray(Long userId, int pageSize);

    //点赞动态
    void pushDynamicAwesome(int position, DynamicItem dynamicItem);

    //关注动态
    void pushDynamicFollow(int position, DynamicItem dynamicItem);


    /**
     * Paged live list for one user.
     */
    void getLiveArray(Long userId, int pageNum);

    /**
     * statuses is a List of Strings while liveType is a single String.
     */
    void getLiveArray(Long startTime, Long endTime, String school, String liveType, List<String> statuses, Long start, int pageSize, int pageNum);

    //获取关注问答列表
    void getFollowMes(int mutual, Long userId, int limit, int pageNum);

    /**
     * Paged form of getFollowMes for one user.
     */
    void getFollowMes(Long userId, int pageNum);

}
