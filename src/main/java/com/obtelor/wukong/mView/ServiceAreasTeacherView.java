/*
 * Callbacks for a screen that lists the teachers of an area and acts on an order. Editing a
 * consultation, assigning a teacher and buying a service each report success or an error string.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.TeacherDetail;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface ServiceAreasTeacherView extends MvpActivityView {

    void getAreaTeacherSuccess(List<TeacherDetail> array);
    void getAreaTeacherFail(String error);

    void consumerConsultEditFail(String error);

    void consumerConsultEditSuccess(Long orderId);

    /**
     * Receives the edit request's Disposable; serviceAssignTeacherDisposable does the same for the
     * assignment request, so either request can be cancelled on its own.
     */
    void consumerConsultEditView(Disposable item);

    void serviceAssignTeacherDisposable(Disposable item);

    void serviceAssignTeacherSuccess(String message, Long orderId);

    void serviceAssignTeacherFail(String error);

    void buyServiceSuccess(OrderItem order, Long userId);

    void buyServiceFail(String error);
}
