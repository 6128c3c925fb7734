/*
 * Two single-field profile updates: one for the nickname, one for the signature.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

/**
 * 修改昵称/签名
 */
public interface MeChangeNicknamePresenter extends MvpPresenter {

    void accountUpdateNickname(String nickname);

    void accountUpdateSign(String sign);
}
