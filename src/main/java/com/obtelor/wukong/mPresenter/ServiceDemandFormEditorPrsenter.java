package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

import java.util.Map;

public interface ServiceDemandFormEditorPrsenter extends MvpPresenter {
    /**
     * Ids are Strings for these lookups but Long for buying and editing.
     */
    void getServiceDetail(String serviceId);

    void getCurrentTeacherService(String serviceId, String userId);

    void serviceBuy(Long serviceId, Long userId, Long inEvaluate, Map<String, Object> params);

    /**
     * Form without inEvaluate. The second id is a customer id.
     */
    void serviceBuy(Long serviceId, Long customerId, Map<String, Object> params);


    void serviceOrderEdit(Long orderId, Map<String, Object> params);
}
