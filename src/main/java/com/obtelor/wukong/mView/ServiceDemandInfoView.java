/*
 * Receives one ServiceItem when the demand info loads, or an error string when it does not.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.ServiceItem;

public interface ServiceDemandInfoView extends MvpActivityView {

    void getServiceDemandInfoSuccess(ServiceItem item);

    void getServiceDemandInfoFail(String error);
}
