/*
 * Completes a profile after login in two steps: a picture is uploaded through OSSUtil, and the URL
 * it returns is sent with the other profile fields in an account update. accountUpload starts the
 * upload and calls accountUpdate from the upload listener, so the update starts only after the
 * uploader reports a picture URL. accountUpdate refreshes the AccountHolder cache with the
 * server's AccountInfo on an io thread. It then reports uploadSuccess or uploadFail on the main
 * thread while the hosting BaseActivity is alive.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.util.Log;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.alioss.OSSUtil;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.LoginReplenishInfoPresenter;
import com.obtelor.wukong.mView.LoginReplenishInfoView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginReplenishInfoPresenterImpl extends MvpPresenterImpl<LoginReplenishInfoView> implements LoginReplenishInfoPresenter {

    private static final String TAG = "LoginReplenishInfoPrese";

    @Override
    public void accountUpload(BaseActivity activity, final String city, final String gender, final String latitude, final String longitude, final String province, final String sign, final String nickName, String picturePath, final String personName) {
        OSSUtil.getInstance().uploadPicture(activity, picturePath, new OSSUtil.OSSUploadListener() {
            @Override
            public void successPicture(String url) {
                Log.i(TAG, "successPicture: pictureUrl = " + url);
                // When StringUtils.isNullString rejects the URL, the flow stops here: no update is
                // sent and the view gets neither uploadSuccess nor uploadFail.
                if (!StringUtils.isNullString(url)){
                    // The one URL fills both icon and wxAvatar, and personName fills both
                    // personName and wxName. The remaining fields, such as mobile and email, are
                    // passed as null.
                    accountUpdate(null, null, null, city, null, null, gender, null, null, null, latitude, longitude, null, province, sign,
                            url, personName, null, url, personName, null);
                }
            }

            @Override
            public void successVideo(String url) {

            }

            @Override
            public void progress(long progress, long zong) {
                Log.i(TAG, "progress: " + progress);
            }

            @Override
            public void isLogout(boolean is) {
                // The uploader's logout flag goes to the view as it is, and only when checkView()
                // passes.
                if (checkView())
                    mView.accountLogout(is);
            }

            @Override
            public void uploadDisposable(Disposable d) {

            }
        });
    }

    @Override
    public void accountUpdate(String alipay, String bankNo, String birthplace, String city, String education, String email,
                              String gender, String hobby, String intro, String jobPosition, String latitude, String longitude,
                              String mobile, String province, String sign, String icon, String personName, String wxAccount, String wxAvatar, String wxName, String wxQrCodeUrl) {
        // All 21 arguments are passed on in the same order, so callers such as accountUpload must
        // match this parameter order exactly. A swapped pair such as icon and personName would
        // reach the request swapped.
        AccountRelation.accountUpdate(alipay, bankNo, birthplace, city, education, email, gender, hobby, intro, jobPosition, latitude,
                longitude, mobile, province, sign, icon, personName, wxAccount, wxAvatar, wxName, wxQrCodeUrl)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo accountInfo) throws Exception {
                        // The null check protects the getId() call: a null record is skipped
                        // rather than throwing here.
                        if (accountInfo != null){
                            AccountHolder.saveLoginAccountInfo(accountInfo.getId(),accountInfo);
                            AccountHolder.saveCurrentAccount(accountInfo);
                        }
                    }
                })
                .compose(((BaseActivity) mView).<AccountInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        if(checkView()){
                            mView.uploadSuccess(accountInfo);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()) {
                            mView.uploadFail(e.getMessage());
                        }
                    }
                });
    }
}
