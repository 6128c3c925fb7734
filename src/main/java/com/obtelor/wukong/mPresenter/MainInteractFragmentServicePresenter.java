/*
 * Two parameterless calls, plus getServiceArray and getServiceBuys each in a short overload and a
 * longer one that adds paging or filter arguments.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.module.resource.base.CommonStateMark;

import java.util.List;

public interface MainInteractFragmentServicePresenter extends MvpPresenter {
    // 获取个人相关服务
    void getServiceAll();

    void getServiceArray(int enable, String keyword, int page);

    void getServiceArray(int enable, String keyword, int pageSize, int page);

    //获取我的服务订单列表
    void getServiceBuys(int page);

    /**
     * states is a List of CommonStateMark values, not strings, and page comes last after pageSize,
     * as in the four-argument getServiceArray.
     */
    void getServiceBuys(Long serviceId, List<CommonStateMark> states, Long targetUserId, Long teacherId, int pageSize, int page);

    //请求客服服务地区可用性(标记)  上架中（空闲）、暂停接单或者已下架--过期
    void availableService();


}
