package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.module.resource.base.CommonStateMark;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;

import java.util.List;

/**
 * 服务订单
 */
public interface ServiceOrdersArrayPresenter extends MvpPresenter {
    //获取我的服务订单列表 C
    void getServiceBuys(Long userId,int page);

    //我的服务订单需求 C
    void consumerConsultList(Long userId, int page);

    //获取我的服务订单列表 C
    void getServiceBuys(Long serviceId, List<CommonStateMark> status, Long id, Long teacherId, int size, int page);

    /**
     * Takes the whole list item, like getServiceDetail on ServiceOrderDetailPresenter. In
     * consumerConsultList, keyword is a Long.
     */
    void getServiceDemandInfo(FickleMultiItemEntity itemEntity);

    //我的服务订单需求 C
    void consumerConsultList(Long id, Long dockedTimeStart, Long dockedTimeEnd, Long keyword, String orderStatus, String[] orderStatuses, Long salesmanId, Long serviceId, Long id1, int size, int page);
}
