/*
 * Fragment-side callbacks for a college tab: banner adverts, course categories, and error and
 * completion signals; it also asks the implementer for its child NestedViewPager, the one method
 * here that returns a value.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.module.resource.base.widget.NestedViewPager;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.CourseType;

import java.util.List;

public interface MainCollegeFragmentChildView extends MvpFragmentView {
    void pushCourseContentError();

    void pushCourseContentComplete();

    void initBanner(List<AdsItem> content);

    void initCourseCategory(List<CourseType> arrays);

    NestedViewPager getChildViewPager();
}
