/*
 * Declares what a course detail screen asks of its presenter. That covers loading course, balance
 * and VIP data, checking purchase, and creating pre-recharge orders. It also covers posting
 * collect, visit and like events. Several calls come in Long and String id overloads, so the
 * static type of the argument picks which one runs.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CourseDetailsWebPresenter extends MvpPresenter {
    /**
     * RequestInfo takes courseId as a String, while getCourseDetail takes a Long. Both take a
     * boolean first flag.
     */
    void RequestInfo(String courseId, Long userId, boolean first);
    void getCourseDetail(Long courseId, boolean first);
    void getWealthInfo();

    void getUserVipIndex(Long userId);

    void pushCollect(boolean fav, Long id);

    void pushCourseVisit(Long courseId);

    /**
     * Both orderPreRechargeDetail overloads begin with a Long id in the same position. The second
     * adds formId, remark and orderTime before special.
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
                                String remark,
                                Long orderTime,
                                Boolean special);

    void courseIsBuy(Long courseId);
    void fromRequest(Long userId,Long courseId);
    /**
     * The coupon id comes before the target id, the same order as LiveBuyPresenter.buyLive.
     */
    void fromCourseBuy(Long couponOfUserId,Long targetId);

    /**
     * String id overloads sit beside the Long ones, and here the userId comes first.
     */
    void fromRequest(Long userId,String courseId);

    void pushCourseVisit(String courseId);

    void pushCourseAwesome(boolean cancel, Long courseId);

    /**
     * The three-argument pushCollect puts a String type between fav and id, so it is not a drop-in
     * for the two-argument form.
     */
    void pushCollect(boolean fav, String type, Long id);
}
