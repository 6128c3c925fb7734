/*
 * Activity-side callbacks for loading profile details: user, mine and teacher details each have a
 * success callback, with one failure callback taking a message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.TeacherDetail;

public interface LoadUserInfoView extends MvpActivityView {
    void requestFail(String message);

    void getUserDetailSuccess(AccountInfo info);

    void getTeacherDetailSuccess(TeacherDetail teacherInfo);

    void getMineDetailSuccess(AccountInfo info);
}
