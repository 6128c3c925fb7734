/*
 * Fragment-side callbacks for a dynamics feed: the item list or a failure message, and awesome and
 * follow results. Both awesome callbacks and the follow failure carry the clicked position
 * together with the item, while the follow success carries only the item.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.DynamicItem;

import java.util.List;

public interface MainExploreFragmentDynamicView extends MvpFragmentView {
    void toDynamicArray(List<DynamicItem> items);

    void toDynamicFail(String message);

    void awesomeSuccess(int clickPosition, DynamicItem item);

    void awesomeFail(int clickPosition, DynamicItem item, String message);

    void followSuccess(DynamicItem item);

    void followFail(int clickPosition, DynamicItem item, String message);
}
