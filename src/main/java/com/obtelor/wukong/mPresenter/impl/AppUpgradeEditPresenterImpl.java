/*
 * Submits a new app version record (code, name, release text, detail and needs flag) to the server
 * and reports the outcome. On a successful response it broadcasts "APK_VERSION_UPGRADE" on the
 * "APK_VERSION_CHANGE" LiveEventBus channel. It then parses the response string as a TkApiResult
 * and shows its message. The short overload fixes type to "app" and platform to "android".
 */
package com.obtelor.wukong.mPresenter.impl;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.http.request.AppUpgradeRelation;
import com.obtelor.wukong.http.result.TkApiResult;
import com.obtelor.wukong.mPresenter.AppUpgradeEditPresenter;
import com.obtelor.wukong.mView.AppUpgradeEditView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppUpgradeEditPresenterImpl extends MvpPresenterImpl<AppUpgradeEditView> implements AppUpgradeEditPresenter {

    @Override
    public void settingAppVersion(int versionCode, String versionName, String relase, String detail, boolean needs) {
        // Arguments are reordered into the long form's order: type, versionCode, versionName,
        // platform, relase, detail, needs.
        settingAppVersion("app", versionCode, versionName, "android", relase, detail, needs);
    }

    @Override
    public void settingAppVersion(String type, int versionCode, String versionName, String platform, String relase, String detail, boolean needs) {
        AppUpgradeRelation.settingAppVersion(type, versionCode, versionName, platform, relase, detail, needs)
                .compose(((BaseActivity)mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String str) {
                        // The broadcast is posted before parsing and before checkView(). Other
                        // listeners are therefore notified even when the view is detached, or when
                        // the body later fails to parse.
                        LiveEventBus.get("APK_VERSION_CHANGE").post("APK_VERSION_UPGRADE");

                        // Gson returns null for an empty body, which the null check below covers.
                        // Malformed JSON throws instead of returning null.
                        TkApiResult result = new Gson().fromJson(str, TkApiResult.class);

                        if(checkView() && null != result)
                            mView.upgradeEditSuccess(result.getMessage());
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView())
                            mView.upgradeEditFail(e.getMessage());
                    }
                });
    }


}
