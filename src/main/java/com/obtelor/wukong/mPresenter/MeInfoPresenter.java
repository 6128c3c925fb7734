/*
 * Declares the personal-info screen's requests: three narrow updates for avatar, gender and
 * address, plus accountUpdate, which takes every editable profile field as a string. The avatar
 * update takes the activity and a local file path.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;

/**
 * 个人资料: avatar, gender and address changes.
 */
public interface MeInfoPresenter extends MvpPresenter {

    void accountUpdateAvatar(BaseActivity baseActivity, String avatarLocalPath);

    void accountUpdateGender(String gender);

    void accountUpdateAddress(String province, String city, String area, String detailed_address);

    void accountUpdate(String alipay, String bankNo, String birthplace, String city, String education, String email,
                       String gender, String hobby, String intro, String jobPosition, String latitude, String longitude,
                       String mobile, String province, String sign, String avatar, String trueName, String wxAccount,
                       String wxAvatar, String wxName, String wxQrCodeUrl);
}
