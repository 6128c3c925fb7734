/*
 * Receives a single VipGradeInfo, the list of all grades and the AccountInfo through separate
 * callbacks. These share one fail callback and one complete callback.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.VipGradeInfo;

import java.util.List;

public interface UserVipView extends MvpActivityView {
    void getUserVip(VipGradeInfo item);

    void getVipAllSuccess(List<VipGradeInfo> array);

    void getAccountInfoDetail(AccountInfo item);

    void requestFail(String error);

    void requestComplete();
}
