/*
 * Callbacks for a screen that loads live items, followed users and dynamic items, and that likes
 * and follows a DynamicItem, each with an error callback.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.DynamicItem;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.UserBaseInfo;

import java.util.List;

public interface UserTeacherEventView extends MvpActivityView {

    void getLiveContentSuccess(List<LiveItem> array);

    void getLiveContentFail(String error);

    void getMyFollowsSuccess(List<UserBaseInfo> array);

    void getMyFollowsFail(String error);

    void toDynamicArray(List<DynamicItem> array);

    void toDynamicFail(String error);

    /**
     * Both like outcomes carry the int couponCount and the DynamicItem, so success and failure act
     * on the same entry. followFail carries them too, while followSuccess passes only the item.
     */
    void awesomeSuccess(int couponCount, DynamicItem item);

    void awesomeFail(int couponCount, DynamicItem item, String error);

    void followSuccess(DynamicItem item);

    void followFail(int couponCount, DynamicItem item,String error);

}
