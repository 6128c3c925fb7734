/*
 * Activity-side callbacks delivering a list of course items for a category, or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.CoursesItem;

import java.util.List;

public interface CollegeCourseMoreCategoryView extends MvpActivityView {
    void initContentSuccess(List<CoursesItem> array);

    void initContentFail(String message);
}
