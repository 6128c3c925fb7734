/*
 * Fragment-side callbacks for a course category tab: a list of courses or a failure message, plus
 * a callback that passes a new CourseRelation.Sort value.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.request.CourseRelation;

import java.util.List;

public interface MainCollegeFragmentChildCategoryView extends MvpFragmentView {
    void initContent(List<CoursesItem> arrays);

    void initContentFail(String message);

    void changeCourseSort(CourseRelation.Sort stateSort);
}
