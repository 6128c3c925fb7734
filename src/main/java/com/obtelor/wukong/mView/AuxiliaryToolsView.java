/*
 * Activity-side callbacks for a tools screen: separate lists of hot and all tools, advert items,
 * plus completion and error signals that take no arguments.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.ToolBean;

import java.util.List;

public interface AuxiliaryToolsView extends MvpActivityView {
    void initHot(List<ToolBean> arrays);

    void initAll(List<ToolBean> arrays);

    void initAdvert(List<AdsItem> content);

    void pushCourseContentError();

    void pushCourseContentComplete();
}
