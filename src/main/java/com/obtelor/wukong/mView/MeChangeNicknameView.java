/*
 * On success, receives the returned AccountInfo; on failure, receives an error string.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AccountInfo;

public interface MeChangeNicknameView extends MvpActivityView {

    void uploadSuccess(AccountInfo item);

    void uploadFail(String error);
}
