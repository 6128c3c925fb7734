/*
 * Order-detail callbacks grouped by request. Demand info and order details each get a Disposable,
 * a success carrying a FickleMultiItemEntity, and an error callback. The contract request returns
 * a ContractInput or an error.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;
import com.module.resource.base.bean.ContractInput;
import com.obtelor.wukong.bean.ServiceItem;

import io.reactivex.disposables.Disposable;

public interface ServiceOrderDetailView extends MvpActivityView {

    void getServiceDemandInfoDisposable(Disposable item);
    void getServiceDemandInfoSuccess(ServiceItem item, FickleMultiItemEntity success);
    void getServiceDemandInfoFail(String error);

    void getServiceOrderDetailsDisposable(Disposable item);
    void getServiceOrderDetailsSuccess(FickleMultiItemEntity success);
    void getServiceOrderDetailsFail(String error);

    void getContractSuccess(ContractInput success);
    void getContractFail(String error);
}
