package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.obtelor.wukong.bean.DynamicItem;

/**
 * 发现课程动态
 */
public interface MainExploreFragmentDynamicPresenter extends MvpPresenter {
    //获取发现课程动态列表信息
    void getDynamicArray(String area, int type, String keyword, int sortType, Long userId, int pageSize, int pageNum);

    //获取发现课程动态列表信息
    void getDynamicArray(int pushPropertyId, int pushPropertyType);

    //点赞
    void pushDynamicAwesome(int position, DynamicItem item);

    //关注
    void pushDynamicFollow(int position, DynamicItem item);
}
