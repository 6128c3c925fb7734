/*
 * Order-list screen callbacks. Demand info arrives with a ServiceItem plus a FickleMultiItemEntity
 * and has its own Disposable callback. The service order list and the consultation list each come
 * back as a list or an error string.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.bean.ServiceItem;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface ServiceOrdersArrayView extends MvpActivityView {

    void getServiceDemandInfoDisposable(Disposable item);

    void getServiceDemandInfoSuccess(ServiceItem item, FickleMultiItemEntity success);

    void getServiceDemandInfoFail(String error);

    void getServiceOrdersArraySuccess(List<OrderItem> array);

    void getServiceOrdersArrayFail(String error);

    void consumerConsultListSuccess(List<OrderItem_Consult> array);

    void consumerConsultListFail(String error);

}
