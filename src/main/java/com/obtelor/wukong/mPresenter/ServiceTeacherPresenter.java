/*
 * Lists the teachers under a service and assigns one teacher through a Disposable listener. It
 * also offers a user list in a fourteen-argument form and a page-only form.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenter;

import io.reactivex.disposables.Disposable;

public interface ServiceTeacherPresenter extends MvpPresenter {
    //获取服务下老师列表
    void getServiceTeachers(Long serviceId);

    //分配服务唯一可选老师
    void serviceAssignTeacher(Long orderId, Long teacherId, NormalListener<Disposable> listener);

    //获取老师列表信息
    void getUerArray(String type, Long auditionUserId, Long id, int enable, Long inviteUserId, int jobLeave, String keyword, String phone, Long parentUserId, String role, Long roleGroupId, Long targetUserId, int size, int page);

    /**
     * Page-only overload, so the caller supplies none of the other thirteen arguments of the long
     * form.
     */
    void getUerArray(int page);
}
