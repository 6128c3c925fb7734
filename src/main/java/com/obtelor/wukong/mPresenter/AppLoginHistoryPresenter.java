/*
 * Declares login-history paging, by page alone or with an explicit page size.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AppLoginHistoryPresenter extends MvpPresenter {

    void getLoginHistory(int pageSize,
                         int page);

    void getLoginHistory(int page);

}
