/*
 * The detail and areas lookups come in paired String and Long overloads. A bare null argument is
 * ambiguous between each pair and will not compile.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface ServiceChoicePresenter extends MvpPresenter {

    //获取市区列表
    void getServiceAreaAll(String areaId);


    //获取区域详情 id
    void getServiceAreaDetail(String targetId);

    void getServiceAreaDetail(Long targetId);


    //根据服务分类 获取可用区域
    void getServiceAreas(String serviceId);

    void getServiceAreas(Long serviceId);

}
