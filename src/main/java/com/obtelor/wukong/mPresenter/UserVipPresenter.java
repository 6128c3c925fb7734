/*
 * Four void VIP lookups. Three take a Long id and getVipAll takes none.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface UserVipPresenter extends MvpPresenter {
    //获取所有会员类型列表
    void getVipAll();

    //获取会员详情
    void getVipContent(Long accountId);

    //获取用户VIP信息
    void getVipDetail(Long vipId);

    //获取会员详情
    void getUserVipIndex(Long accountId);
}
