package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * pictures is sent alongside the feedback content.
 */
public interface UserFeedbackPresenter extends MvpPresenter {
    //提交读者反馈
    void fromFeedbackSub(String content, String pictures);
}
