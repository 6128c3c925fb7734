/*
 * A push message list in short and long forms, a detail lookup by id, and a delete that also takes
 * the list index.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 系统消息服务
 */
public interface SystemMessagePresenter extends MvpPresenter {
    //获取推送列表
    void pushMessageArray(int page);

    void pushMessageArray(String type, int size, int page);

    //获取推送详情
    void pushMessageDetail(Long messageId);

    //删除推送
    void pushMessageDelete(int index, Long messageId);
}
