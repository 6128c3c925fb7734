package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * Same method name as UserFeedbackPresenter, with different parameters.
 */
public interface ReportPresenter extends MvpPresenter {

    /**
     * 提交
     *
     * @param content   简介
     * @param pictures 认证
     */
    void fromFeedbackSub(String content, String pictures);
}
