/*
 * Activity-side callbacks for completing login info: an uploaded account, a failure message, or a
 * logout with a showAccountExit flag.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AccountInfo;

public interface LoginReplenishInfoView extends MvpActivityView {
    void accountLogout(boolean showAccountExit);

    void uploadSuccess(AccountInfo info);

    void uploadFail(String message);
}
