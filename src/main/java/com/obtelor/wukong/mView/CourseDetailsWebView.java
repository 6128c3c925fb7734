/*
 * Activity-side callbacks for a course detail page. Fetching the course detail, courseAwesome,
 * courseCollect, courseBuy and the pre-recharge order each have a success callback and a failure
 * callback taking a message. The user's surplus and VIP grade arrive through callbacks with no
 * failure pair, while generic completion and failure callbacks, plus RequestInfoComplete with its
 * isSafe flag, cover the remaining requests.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.VipGradeInfo;

public interface CourseDetailsWebView extends MvpActivityView {
    void requestComplete();

    void requestFail(String message);

    void RequestInfoComplete(boolean isSafe);

    void getCourseDetailSuccess(CoursesItem coursesItem, boolean isWeChatPay);

    void getCourseDetailFail(String message);

    void getUserSurplus(AccountSurplus accountSurplus);

    void getUserVipGrade(VipGradeInfo vipGradeInfo);

    void courseAwesomeSuccess(int logo, boolean isSuccess);

    void courseAwesomeFail(String message);

    void courseCollectSuccess(boolean isSuccess);

    void courseCollectFail(String message);

    void courseBuySuccess(int logo);

    void courseBuyFail(String message);

    void orderPreRechargeDetailSuccess();

    void orderPreRechargeDetailFail(String message);
}
