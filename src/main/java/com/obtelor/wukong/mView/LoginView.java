/*
 * Activity-side callbacks for login: the account on success, a failure message, and a completion
 * signal.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AccountInfo;

public interface LoginView extends MvpActivityView {
    void onComplete();

    void loginSuccess(AccountInfo info);

    void loginFail(String message);
}
