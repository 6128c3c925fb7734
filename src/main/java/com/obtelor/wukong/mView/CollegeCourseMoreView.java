/*
 * Activity-side callbacks delivering a list of course items, or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.CoursesItem;

import java.util.List;

public interface CollegeCourseMoreView extends MvpActivityView {
    void initContentFail(String message);

    void initContent(List<CoursesItem> courses);
}
