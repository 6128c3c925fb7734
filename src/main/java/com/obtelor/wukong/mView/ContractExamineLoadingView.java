/*
 * Activity-side callbacks for consult orders: a list of order items, a failure message, and a
 * separate completion signal with no arguments.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.OrderItem_Consult;

import java.util.List;

public interface ContractExamineLoadingView extends MvpActivityView {
    void consumerConsultListSuccess(List<OrderItem_Consult> array);

    void consumerConsultListFail(String message);

    void consumerConsultListComplete();
}
