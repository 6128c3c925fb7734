/*
 * Declares profile loads for the current user, another user, or a teacher, the last two by String
 * id.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface LoadUserInfoPresenter extends MvpPresenter {

    void getTeacherDetail(String userId);

    void getMineDetail();

    void getOtherUserInfo(String userId);
}
