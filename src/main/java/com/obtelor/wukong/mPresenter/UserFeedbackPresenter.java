package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * email is sent alongside the feedback content.
 */
public interface UserFeedbackPresenter extends MvpPresenter {
    //提交读者反馈
    void fromFeedbackSub(String content, String email);
}
