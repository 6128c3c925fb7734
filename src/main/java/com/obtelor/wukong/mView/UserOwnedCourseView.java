/*
 * Gets a CoursesItem list through getCourseSuccess, or an error string through getCourseFail.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.CoursesItem;

import java.util.List;

public interface UserOwnedCourseView extends MvpActivityView {

    void getCourseSuccess(List<CoursesItem> array);

    void getCourseFail(String error);

}
