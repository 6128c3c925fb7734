/*
 * Declares one method, taking both ids as Strings rather than Longs.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface ServiceDemandFormPresenter extends MvpPresenter {
    //获取我当前服务老师关系
    void getCurrentTeacherService(String workerId, String userId);

}
