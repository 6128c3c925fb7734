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
    void getServiceBuys(Long keyword,int pageSize);

    //我的服务订单需求 C
    void consumerConsultList(Long pageSize, int sortType);

    //获取我的服务订单列表 C
    void getServiceBuys(Long serviceId, List<CommonStateMark> statusList, Long categoryId, Long teacherId, int pageNum, int pageSize);

    /**
     * Takes the whole list item, like getServiceDetail on ServiceOrderDetailPresenter. In the
     * overloads above, keyword is a Long, and pageSize is a Long in consumerConsultList.
     */
    void getServiceDemandInfo(FickleMultiItemEntity mItem);

    //我的服务订单需求 C
    void consumerConsultList(Long pageNum, Long dockedTimeStart, Long dockedTimeEnd, Long keyword, String orderStatus, String[] orderStatuses, Long salesmanId, Long teacherId, Long serviceId, int pageSize, int sortType);
}
