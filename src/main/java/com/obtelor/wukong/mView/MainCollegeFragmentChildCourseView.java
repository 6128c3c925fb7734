/*
 * Fragment-side callbacks for a course tab: banner advert items, a CollegeCourses bean, and
 * argument-less error and completion signals for the course content push.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.CollegeCourses;

import java.util.List;

public interface MainCollegeFragmentChildCourseView extends MvpFragmentView {
    void initBanner(List<AdsItem> content);

    void initCourseContent(CollegeCourses bean);

    void pushCourseContentError();

    void pushCourseContentComplete();
}
