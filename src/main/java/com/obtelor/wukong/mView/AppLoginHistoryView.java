/*
 * Activity-side callbacks delivering the list of login history entries, or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.LoginHistory;

import java.util.List;

public interface AppLoginHistoryView extends MvpActivityView {
    void getLoginHistorySuccess(List<LoginHistory> loginHistoryList);

    void getLoginHistoryFail(String message);
}
