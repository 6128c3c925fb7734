/*
 * Callbacks a fragment implements to receive customer-service results: a single CustomerService
 * through two separate methods, a ServiceItem list, and error strings through two separate fail
 * methods.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.CustomerService;
import com.obtelor.wukong.bean.ServiceItem;

import java.util.List;

public interface MainMessageFragmentView extends MvpFragmentView {

    void checkMyCustomerServiceSuccess(CustomerService item);

    void getFail(String error);

    /**
     * 在线客服
     *
     * @param array
     */
    void availableService(List<ServiceItem> array);

    void availableServiceFail(String error);

    void mateCustomerService(CustomerService item);
}
