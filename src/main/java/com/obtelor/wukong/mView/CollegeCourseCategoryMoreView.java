/*
 * Activity-side callbacks for a category's extra content: a list of activities or a list of live
 * items, with one shared failure callback taking a message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.bean.LiveItem;

import java.util.List;

public interface CollegeCourseCategoryMoreView extends MvpActivityView {
    void initContentFail(String message);

    void getActivityContentSuccess(List<EntityActive> arrays);

    void getLiveContentSuccess(List<LiveItem> array);
}
