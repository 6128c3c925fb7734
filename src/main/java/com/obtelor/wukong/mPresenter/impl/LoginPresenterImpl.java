/*
 * Signs a user in with phone credentials and refreshes the signed-in user's own record, reporting
 * both through LoginView's loginSuccess and loginFail. Both chains store the returned AccountInfo
 * in AccountHolder on an io thread before switching to the main thread. Both also stop when the
 * hosting BaseActivity is destroyed. loginUser additionally saves the entered account and password
 * to AccountHolder.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.LoginPresenter;
import com.obtelor.wukong.mView.LoginView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenterImpl extends MvpPresenterImpl<LoginView> implements LoginPresenter {
    @Override
    public void loginUser(final String account, final String pass, String province,String city) {
        AccountRelation.phoneLogin(account, pass, province,city)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo accountInfo) throws Exception {
                        AccountHolder.saveLoginAccountInfo(accountInfo.getId(),accountInfo);
                        AccountHolder.saveCurrentAccount(accountInfo);
                    }
                })
                .compose(((BaseActivity) mView).<AccountInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        // Runs whether or not checkView() passes, so the credentials are saved
                        // even if the view is gone. The password is also set on the returned
                        // AccountInfo that loginSuccess receives.
                        AccountHolder.saveUserNumber(account);
                        AccountHolder.saveUserPass(pass);
                        accountInfo.setPass(pass);
                        if(checkView()){
                            mView.loginSuccess(accountInfo);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed attempt saves the typed number and password too, the same as a
                        // success, before the error message reaches the view.
                        AccountHolder.saveUserNumber(account);
                        AccountHolder.saveUserPass(pass);
                        if(checkView()){
                            mView.loginFail(e.getMessage());
                        }
                    }

                    // Completion triggers no view call. Only onNext and onError report to the
                    // view.
                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    public void meDetail() {
        // Fetches the current user's own record and reuses the login callbacks, so the view gets
        // the same loginSuccess as after a fresh sign-in. No credentials are saved here.
        AccountRelation.accountMeDetail()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo accountInfo) throws Exception {
                        AccountHolder.saveLoginAccountInfo(accountInfo.getId(),accountInfo);
                        AccountHolder.saveCurrentAccount(accountInfo);
                    }
                })
                .compose(((BaseActivity) mView).<AccountInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        if(checkView()){
                            mView.loginSuccess(accountInfo);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.loginFail(e.getMessage());
                        }
                    }
                });
    }
}
