/*
 * Covers service detail, the current teacher relation, purchase and order edits. Purchase and edit
 * pass their form data as a String-to-Object map.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

import java.util.Map;

public interface ServiceDemandFormEditorPrsenter extends MvpPresenter {
    void getServiceDetail(String serviceId);

    void getCurrentTeacherService(String workerId, String userId);

    /**
     * teacherId sits between serviceId and optData, and leaving it out selects the three-argument
     * overload.
     */
    void serviceBuy(Long consumerId, Long serviceId, Long teacherId, Map<String, Object> optData);

    /**
     * Form without teacherId.
     */
    void serviceBuy(Long consumerId, Long serviceId, Map<String, Object> optData);


    void serviceOrderEdit(Long orderId, Map<String, Object> optData);
}
