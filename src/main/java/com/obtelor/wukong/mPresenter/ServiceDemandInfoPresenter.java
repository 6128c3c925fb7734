package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * Looks up the demand info by an id given as a String.
 */
public interface ServiceDemandInfoPresenter extends MvpPresenter {
    //获取服务需求信息
    void getServiceDemandInfo(String id);
}
