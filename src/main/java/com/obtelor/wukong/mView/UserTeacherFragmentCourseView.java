/*
 * Fragment counterpart of the owned-course view: a CoursesItem list on success, an error string on
 * failure.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.CoursesItem;

import java.util.List;

public interface UserTeacherFragmentCourseView extends MvpFragmentView {

    void getCourseSuccess(List<CoursesItem> array);

    void getCourseFail(String error);

}
