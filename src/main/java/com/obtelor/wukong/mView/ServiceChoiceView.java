/*
 * Three request/result pairs: one area detail delivered as a String, and two ServiceAreaItem
 * lists, one from the all-areas request and one from the plain area request, each with its own
 * error callback.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.ServiceAreaItem;

import java.util.List;

public interface ServiceChoiceView extends MvpActivityView {

    void getAreaDetailSuccess(String item);

    void getAreaDetailFail(String error);

    void getServiceAreaAllSuccess(List<ServiceAreaItem> array);

    void getServiceAreaAllFail(String error);

    void getServiceAreaSuccess(List<ServiceAreaItem> array);

    void getServiceAreaFail(String error);
}
