/*
 * Two serviceBuy overloads and one edit, each passing a String-to-Object params map as its last
 * argument.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

import java.util.Map;

public interface ServiceDemandOrderEditorPresenter extends MvpPresenter {
    //获取我当前服务老师关系
    void getCurrentTeacherService(String teacherId, String userId);

    /**
     * Four arguments select this form and three select the customerId one. All the ids are Long,
     * so their order is not checked.
     */
    void serviceBuy(Long serviceId, Long userId, Long inEvaluate, Map<String, Object> params);

    void serviceBuy(Long serviceId, Long customerId, Map<String, Object> params);


    void serviceOrderEdit(Long orderId, Map<String, Object> params);
}
