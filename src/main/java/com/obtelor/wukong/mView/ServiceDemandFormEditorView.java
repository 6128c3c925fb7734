/*
 * Editor callbacks for loading orders, pushing a service purchase, resetting a service and loading
 * a ServiceItem detail. Each of these comes as a success/fail pair.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.ServiceItem;

import java.util.List;

public interface ServiceDemandFormEditorView extends MvpActivityView {

    void getOrderSuccess(List<OrderItem> array);

    void getOrderFail(String error);

    void pushBuyServiceSuccess(OrderItem order);

    /**
     * The failure arrives with an int requestCode alongside the error text, so the implementer can
     * branch on that code.
     */
    void pushBuyServiceFail(int requestCode, String error);

    void resetServiceSuccess();

    void resetServiceFail(String error);

    void serviceDetail(ServiceItem serviceItem);

    void serviceDetailFail(String error);

}
