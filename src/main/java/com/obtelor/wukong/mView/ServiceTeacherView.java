/*
 * Receives a TeacherDetail list or an error. Separately, it receives the result of assigning a
 * teacher: a message with an order id, or an error.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.TeacherDetail;

import java.util.List;

public interface ServiceTeacherView extends MvpActivityView {

    void getTeacherArraySuccess(List<TeacherDetail> array);

    void getUerArrayFail(String error);

    void serviceAssignTeacherSuccess(String message, Long orderId);

    void serviceAssignTeacherFail(String error);
}
