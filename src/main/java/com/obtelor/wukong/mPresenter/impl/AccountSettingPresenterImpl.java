/*
 * Sends a logout request for the given account id and reports success or failure to an activity
 * view on the main thread. The request is cancelled when the activity is destroyed.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.AccountSettingPresenter;
import com.obtelor.wukong.mView.AccountSettingView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccountSettingPresenterImpl extends MvpPresenterImpl<AccountSettingView> implements AccountSettingPresenter {
    @Override
    public void accountLogout(long id) {
        // The numeric id is sent as its decimal string, so 42 becomes "42". The response body is
        // ignored; any emission counts as success.
        AccountRelation.accountLogout(String.valueOf(id))
                .observeOn(Schedulers.io())
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if (checkView()){
                            mView.logoutSuccess();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            mView.logoutFail(e.getMessage());
                        }
                    }
                });
    }
}
