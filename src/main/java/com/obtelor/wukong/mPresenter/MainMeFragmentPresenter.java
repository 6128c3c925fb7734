/*
 * accountMeDetail takes no arguments and getUserVipIndex takes a Long user id. Both cache methods
 * take an Android Context.
 */
package com.obtelor.wukong.mPresenter;

import android.content.Context;

import com.king.module.frame.mvp.MvpPresenter;

public interface MainMeFragmentPresenter extends MvpPresenter {

    //获取个人信息详情
    void accountMeDetail();

    //获取会员详情
    void getUserVipIndex(Long userId);

    //计算缓存大小
    void reckonFileSize(Context context);

    //清理缓存
    void clearCacheSize(Context context);
}
