/*
 * Receives a String result when the remark change succeeds, or an error string when it fails.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

public interface TeacherRemarkChangeView extends MvpActivityView {

    void changeRemarkSuccess(String item);
    void changeRemarkFail(String error);
}
