/*
 * Offers getServiceArray in three arities next to the two parameterless customer service calls.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface MainMessageFragmentPresenter extends MvpPresenter {
    //获取服务列表
    void getServiceArray(int enable, String keyword, int page);

    //获取服务列表
    void getServiceArray();

    //有无进行中的在线客服
    void checkMyCustomerService();

    //客服匹配
    void mateCustomerService();

    /**
     * pageSize comes before page, and both are int, so swapped arguments still compile.
     */
    void getServiceArray(int enable, String keyword, int pageSize, int page);
}
