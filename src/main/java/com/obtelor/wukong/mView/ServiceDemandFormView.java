/*
 * Gets the order list through getOrderSuccess, or an error string through getOrderFail.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.OrderItem;

import java.util.List;

public interface ServiceDemandFormView extends MvpActivityView {

    void getOrderSuccess(List<OrderItem> array);

    void getOrderFail(String error);

}
