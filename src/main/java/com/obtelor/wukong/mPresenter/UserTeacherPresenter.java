package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 老师详情
 */
public interface UserTeacherPresenter extends MvpPresenter {
    //获取老师名片
    void getTeacherDetail(Long teacherId);
}
