/*
 * Activity-side callbacks delivering a list of guide advert items, or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AdsItem;

import java.util.List;

public interface AppGuideView extends MvpActivityView {
    void getGuideAdvetSuccess(List<AdsItem> items);

    void getGuideAdvetFail(String message);
}
