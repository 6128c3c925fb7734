package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

import java.util.List;

public interface CollegeCourseCategoryMorePresenter extends MvpPresenter {

    //请求更多直播
    void getLiveArray(String liveType,
                      List<String> statuses,
                      int pageNum);

    /**
     * The full overload takes page before limit, and statuses is a list of String ids.
     */
    void getLiveArray(
            Long startTime,
            Long endTime,
            String keyword,
            String liveType,
            List<String> statuses,
            Long teacherId,
            int pageSize,
            int page);

    /**
     * Short overload. The long one puts teacherId, dating and keyword before orderBy, page
     * and limit.
     */
    void activityArray(int dating,
                              int orderBy,
                              int page);

    void activityArray(Long userId,
                       int dating,
                       String keyword,
                       int orderBy,
                       int page,
                       int limit);

}
