/*
 * The detail lookups take a Long order id. contractFindByRelOrderId takes it as a String instead,
 * and getServiceDetail takes the whole FickleMultiItemEntity item.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;

public interface ServiceOrderDetailPresenter extends MvpPresenter {
    //获取服务订单 contractCreateView
    void getServiceOrderDetails(Long orderId);

    //获取咨询详情 contractCreateView
    void consumerConsultDetail(Long orderId);

    //获取合同预览 contractCreateView
    void contractFindByRelOrderId(String orderId);

    //核实购买
    void getServiceDetail(FickleMultiItemEntity t);
}
