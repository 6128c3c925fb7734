package com.obtelor.wukong.mPresenter;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public interface ServiceAreasTeacherPresenter extends MvpPresenter {
    //获取地区老师列表
    void getServiceAreaTeachers(String targetId);

    /**
     * By a Long id instead of a String one. A bare null argument is ambiguous between these two
     * overloads and will not compile.
     */
    void getServiceAreaTeachers(Long targetId);

    /**
     * 精选服务，分配新老师
     *
     * @param orderId   服务订单id
     * @param teacherId 老师用户id
     */
    void serviceAssignTeacher(Long orderId, Long teacherId);

    //购买服务
    void buyService(Long consumerId, Long serviceId, Long teacherId, NormalListener<Disposable> listener);

    //购买服务
    void buyService(Long consumerId, Long serviceId, Long teacherId, Map<String, Object> optData, NormalListener<Disposable> NormalListener);

    //重新匹配老师
    void consumerConsultReselect(Long orderId, Long serviceAreaId, Long teacherId);

    //更新客户信息
    void consumerConsultEdit(Long amount, String consultProduct, Long customerId, Long discountId, Long dockedTime, Long serviceId, Long serviceAreaId, Long teacherId);

    /**
     * Long edit form with a different argument set. Ids, prices and times are all Long.
     */
    void consumerConsultEdit(Long amount, String consultProduct, Long customerId, Long discountId, Long dockedTime, Long formId, Long note, Long orderTime, Long serviceId, Long serviceAreaId, Long teacherId);
}
