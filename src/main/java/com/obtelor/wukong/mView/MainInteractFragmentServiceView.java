/*
 * Fragment-side callbacks delivering the list of available service items, or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.ServiceItem;

import java.util.List;

public interface MainInteractFragmentServiceView extends MvpFragmentView {
    void availableService(List<ServiceItem> serviceItems);

    void availableServiceFail(String message);
}
