package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.obtelor.wukong.bean.DynamicItem;

/**
 * 发现课程动态
 */
public interface MainExploreFragmentDynamicPresenter extends MvpPresenter {
    //获取发现课程动态列表信息
    void getDynamicArray(String app, int enable, String keyword, int orderType, Long userId, int limit, int page);

    //获取发现课程动态列表信息
    void getDynamicArray(int orderType, int page);

    //点赞
    void pushDynamicAwesome(int position, DynamicItem item);

    //关注
    void pushDynamicFollow(int position, DynamicItem item);
}
