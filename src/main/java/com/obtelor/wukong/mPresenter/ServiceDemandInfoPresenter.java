package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * Looks up the demand info by a token rather than an id.
 */
public interface ServiceDemandInfoPresenter extends MvpPresenter {
    //获取服务需求信息
    void getServiceDemandInfo(String token);
}
