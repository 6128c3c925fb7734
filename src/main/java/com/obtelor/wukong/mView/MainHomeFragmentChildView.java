/*
 * Fragment-side callbacks delivering child courses as a list, or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.CoursesItem;

import java.util.List;

public interface MainHomeFragmentChildView extends MvpFragmentView {
    void pagerChildCourse(List<CoursesItem> courses);

    void pagerChildCourseFail(String message);
}
