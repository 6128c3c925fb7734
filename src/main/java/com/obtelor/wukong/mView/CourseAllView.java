/*
 * Activity-side callbacks delivering the list of course types, or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.CourseType;

import java.util.List;

public interface CourseAllView extends MvpActivityView {
    void getCourseTypeSuccess(List<CourseType> courseTypeItems);

    void getCourseTypeFail(String message);
}
