/*
 * Declares the two requests of the profile-completion screen. accountUpload takes the activity and
 * a local picture path along with the basic fields. accountUpdate takes every editable profile
 * field as a string, with icon carrying the avatar url.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;

/**
 * 完善资料: uploads the avatar, then saves the profile with its url.
 */
public interface LoginReplenishInfoPresenter extends MvpPresenter {

    void accountUpload(BaseActivity activity, String city, String gender, String latitude, String longitude, String province,
                       String sign, String nickName, String picturePath, String personName);

    void accountUpdate(String alipay, String bankNo, String birthplace, String city, String education, String email,
                       String gender, String hobby, String intro, String jobPosition, String latitude, String longitude,
                       String mobile, String province, String sign, String icon, String personName, String wxAccount,
                       String wxAvatar, String wxName, String wxQrCodeUrl);
}
