/*
 * Declares calls that check, bind and look up an invitation code given as a String.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AppBindInvitationPresenter  extends MvpPresenter {

    void checkInviteCode(String inviteCode);

    //绑定邀请码
    void findBindInviteCode(String inviteCode);

    //获取绑定是否有邀请码
    void findBind(String invitation);

}
