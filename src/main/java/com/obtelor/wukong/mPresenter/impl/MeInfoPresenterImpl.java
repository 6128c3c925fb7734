/*
 * Updates fields of the signed-in user's profile on the server, then refreshes the cached account.
 * Avatar, gender and address changes each fill only their own arguments, set every other argument
 * to null and call accountUpdate. The avatar path first uploads the local picture through OSSUtil
 * and continues only from its successPicture callback. accountUpdate sends the update, re-reads
 * the full profile, stores it in AccountHolder, broadcasts it under the UPDATE_ACCOUNT_INFO event
 * bus key and finally notifies the view. The view must be a BaseActivity, because it is cast to
 * one for the lifecycle binding.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.alioss.OSSUtil;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.MeInfoPresenter;
import com.obtelor.wukong.mView.MeInfoView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MeInfoPresenterImpl extends MvpPresenterImpl<MeInfoView> implements MeInfoPresenter {


    private static final String TAG = "MeInfoPresenterImpl";

    @Override
    public void accountUpdateAvatar(BaseActivity baseActivity, String avatarLocalPath) {
        // Of the listener callbacks, only successPicture does any work; uploadDisposable,
        // successVideo, progress and isLogout do nothing here. The view therefore hears nothing
        // until the profile update itself finishes.
        OSSUtil.getInstance().uploadPicture(baseActivity, avatarLocalPath, new OSSUtil.OSSUploadListener() {
            @Override
            public void uploadDisposable(Disposable disposable) {

            }

            @Override
            public void successPicture(String s) {
                Log.i(TAG, "successPicture: pictureUrl = " + s);
                // If StringUtils.isNullString rejects the returned URL, processing stops here: no
                // update request is sent and the view is not notified.
                if (!StringUtils.isNullString(s)) {
                    String realName = null;
                    String username = null;
                    String password = null;
                    String detailed_address = null;
                    String typeDeviceId = null;
                    String facePicture = null;
                    String gender = null;
                    String age = null;
                    String randomNum = null;
                    String address = null;
                    String province = null;
                    String city = null;
                    String imEncrypt = null;
                    String area = null;
                    String chatAccount = null;
                    // The uploaded picture URL is the only non-null value, and it is passed in the
                    // avatar position of accountUpdate.
                    String avatar = s;
                    String token = null;
                    String jwtToken = null;
                    String refreshToken = null;
                    String nickname = null;
                    String signature = null;
                    accountUpdate(realName, username, password, detailed_address, typeDeviceId, facePicture, gender,
                            age, randomNum, address, province, city, imEncrypt, area, chatAccount, avatar, token,
                            jwtToken, refreshToken, nickname, signature);
                }
            }

            @Override
            public void successVideo(String s) {

            }

            @Override
            public void progress(long progress, long total) {

            }

            @Override
            public void isLogout(boolean logout) {

            }
        });
    }

    @Override
    public void accountUpdateGender(String gender) {
        // A gender rejected by isNullString sends nothing; otherwise gender is the only non-null
        // argument.
        if (!StringUtils.isNullString(gender)) {
            String realName = null;
            String username = null;
            String password = null;
            String detailed_address = null;
            String typeDeviceId = null;
            String facePicture = null;
            String age = null;
            String randomNum = null;
            String address = null;
            String province = null;
            String city = null;
            String imEncrypt = null;
            String area = null;
            String chatAccount = null;
            String avatar = null;
            String token = null;
            String jwtToken = null;
            String refreshToken = null;
            String nickname = null;
            String signature = null;
            accountUpdate(realName, username, password, detailed_address, typeDeviceId, facePicture, gender,
                    age, randomNum, address, province, city, imEncrypt, area, chatAccount, avatar, token,
                    jwtToken, refreshToken, nickname, signature);
        }
    }

    @Override
    public void accountUpdateAddress(String province, String city, String area, String detailed_address) {
        // Both province and city must pass isNullString before anything is sent, while area and
        // detailed_address are forwarded even if they are empty or null.
        if (!StringUtils.isNullString(province) && !StringUtils.isNullString(city)) {
            String realName = null;
            String username = null;
            String password = null;
            String typeDeviceId = null;
            String facePicture = null;
            String gender = null;
            String age = null;
            String randomNum = null;
            String address = null;
            String imEncrypt = null;
            String chatAccount = null;
            String avatar = null;
            String token = null;
            String jwtToken = null;
            String refreshToken = null;
            String nickname = null;
            String signature = null;
            accountUpdate(realName, username, password, detailed_address, typeDeviceId, facePicture, gender,
                    age, randomNum, address, province, city, imEncrypt, area, chatAccount, avatar, token,
                    jwtToken, refreshToken, nickname, signature);
        }
    }

    @Override
    public void accountUpdate(String alipay, String bankNo, String birthplace, String city,
                              String education, String email, String gender, String hobby, String intro,
                              String jobPosition, String latitude, String longitude, String mobile, String province,
                              String sign, String avatar, String trueName, String wxAccount,
                              String wxAvatar, String wxName, String wxQrCodeUrl) {
        // The server receives these values strictly by position, so every caller must match the
        // parameter order argument for argument.
        AccountRelation.accountUpdate(alipay, bankNo, birthplace, city, education, email,
                gender, hobby, intro, jobPosition, latitude, longitude, mobile, province, sign, avatar, trueName,
                wxAccount, wxAvatar, wxName, wxQrCodeUrl)
                .observeOn(Schedulers.io())
                .concatMap(new Function<AccountInfo, ObservableSource<AccountInfo>>() {
                    // The update response is discarded. concatMap chains a fresh accountMeDetail
                    // call, so the cache and the view receive the server's full profile rather
                    // than the update reply, and an error from either call ends the chain in
                    // onError.
                    @Override
                    public ObservableSource<AccountInfo> apply(AccountInfo accountInfo) throws Exception {
                        return AccountRelation.accountMeDetail();
                    }
                }).doOnNext(new Consumer<AccountInfo>() {
            @Override
            public void accept(AccountInfo accountInfo) throws Exception {
                // This runs on the io scheduler selected above, so the cache writes happen off the
                // main thread before the result moves back for the view. The account is stored
                // both under its id and as the current account.
                AccountHolder.saveLoginAccountInfo(accountInfo.getId(), accountInfo);
                AccountHolder.saveCurrentAccount(accountInfo);
            }
        }).compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        // The broadcast is posted even when checkView() fails, so other listeners
                        // on UPDATE_ACCOUNT_INFO still receive the new profile.
                        LiveEventBus.get("UPDATE_ACCOUNT_INFO").post(accountInfo);
                        if (checkView())
                            mView.uploadSuccess(accountInfo);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The message may come from either the update request or the detail
                        // request, since both feed this subscriber.
                        if (checkView())
                            mView.uploadFail(e.getMessage());
                    }
                });
    }
}
