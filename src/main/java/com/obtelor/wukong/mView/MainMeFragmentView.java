/*
 * Fragment-side callbacks for the profile tab: account info or a failure message, the VIP grade
 * info, and a string passed to setFailSize.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.VipGradeInfo;

public interface MainMeFragmentView extends MvpFragmentView {
    void initUserInfo(AccountInfo info);

    void initUserInfoFail(String message);

    void setFailSize(String bean);

    void getUserVipGradeInfo(VipGradeInfo info);
}
