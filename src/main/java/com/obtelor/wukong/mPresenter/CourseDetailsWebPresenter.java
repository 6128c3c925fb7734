package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CourseDetailsWebPresenter extends MvpPresenter {
    void RequestInfo(String URL, Long userId, boolean error);
    void getCourseDetail(Long courseId, boolean collect);
    void getWealthInfo();

    void getUserVipIndex(Long targetId);

    void pushCollect(boolean isCollect, Long courseId);

    void pushCourseVisit(Long courseId);

    /**
     * Both orderPreRechargeDetail overloads begin with a Long id in the same position. The second
     * adds formId, sourceLiveTitle and orderTime before special.
     */
    void orderPreRechargeDetail(Long amount,
                                Long authorId,
                                Long consumeTime,
                                Long courseId,
                                String courseName,
                                Long customerId,
                                Long discountId,
                                Boolean special);
    void orderPreRechargeDetail(Long amount,
                                Long authorId,
                                Long consumeTime,
                                Long courseId,
                                String courseName,
                                Long customerId,
                                Long discountId,
                                Long formId,
                                String sourceLiveTitle,
                                Long orderTime,
                                Boolean special);

    void courseIsBuy(Long courseId);
    void fromRequest(Long categoryId,Long courseId);
    void fromCourseBuy(Long couponOfUserId,Long targetId);

    /**
     * String id overloads sit beside the Long ones, and here the liveId comes first.
     */
    void fromRequest(Long liveId,String id);

    void pushCourseVisit(String id);

    void pushCourseAwesome(boolean isAwesome, Long courseId);

    /**
     * This overload takes a String id alongside the Long courseId, unlike the one taking only
     * courseId.
     */
    void pushCollect(boolean collect, String id, Long courseId);
}
