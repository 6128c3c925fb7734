/*
 * Carries the same order-list, push-purchase and reset callbacks as the form editor view, without
 * the service-detail pair. pushBuyServiceFail also passes an int request code.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.OrderItem;

import java.util.List;

public interface ServiceDemandOrderEditorView extends MvpActivityView {

    void getOrderSuccess(List<OrderItem> array);

    void getOrderFail(String error);

    void pushBuyServiceSuccess(OrderItem order);

    void pushBuyServiceFail(int requestCode, String error);

    void resetServiceSuccess();

    void resetServiceFail(String error);
}
