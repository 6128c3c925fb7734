/*
 * Three void home-screen calls. verticalRolling is the only one that takes a callback, a
 * NormalListener typed on RxJava's Disposable, beside the message strings.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface MainHomeFragmentPresenter extends MvpPresenter {
    //初始化主页头布局
    void initHeader();

    //获取消息实体，并使listView_message纵向滚动
    public void verticalRolling(List<String> contents, NormalListener<Disposable> listener);

    //获取广告详情
    void advertDetails(Long adId);

}
