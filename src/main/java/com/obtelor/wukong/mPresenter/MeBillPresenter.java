/*
 * pageNum is last in both overloads. The long form adds string filters, a Long userId and a size.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface MeBillPresenter extends MvpPresenter {
    //获取用户钱包收支明细列表
    void getWealthDetailed(int pageNum);

    //获取用户钱包收支明细列表
    void getWealthDetailed(String flowStatus, String operateType, Long userId, String type, int size, int pageNum);


}
