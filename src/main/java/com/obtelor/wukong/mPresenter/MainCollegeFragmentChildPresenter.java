package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 主页学院机构
 */
public interface MainCollegeFragmentChildPresenter extends MvpPresenter {
    //获取机构列表
    void collegeRequest(String places, String category);
}
