/*
 * Changes the account password, then fetches the account details again and stores them in
 * AccountHolder before telling the view that the change succeeded. The two requests are chained,
 * so the details request starts only after the update has emitted, and a failure in either request
 * ends up in updatePassFail.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.AccountSecurityPresenter;
import com.obtelor.wukong.mView.AccountSecurityView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AccountSecurityPresenterImpl extends MvpPresenterImpl<AccountSecurityView> implements AccountSecurityPresenter{


    @Override
    public void accountPasswordUpdate(String newPwd, String newPassword, String oldPwd) {
        // Switching to the io scheduler moves the follow-up request and the cache writes in
        // doOnNext off the main thread.
        AccountRelation.accountPasswordUpdate(newPwd, newPassword, oldPwd)
                .observeOn(Schedulers.io())
                .concatMap(new Function<AccountInfo, ObservableSource<AccountInfo>>() {
                    @Override
                    public ObservableSource<AccountInfo> apply(AccountInfo accountInfo) throws Exception {
                        // The update's own response is used only as a trigger; the view and the
                        // cache see the freshly fetched details instead.
                        return AccountRelation.accountMeDetail();
                    }
                })
                .doOnNext(new Consumer<AccountInfo>() {
                    // Caching runs before the main-thread hop, so by the time updatePassSuccess
                    // fires, AccountHolder already holds the new account data. If saving throws,
                    // the view gets the failure callback instead.
                    @Override
                    public void accept(AccountInfo accountInfo) throws Exception {
                        // 保存个人缓存json字符串
                        AccountHolder.saveLoginAccountInfo(accountInfo.getId(), accountInfo);
                        // 保存当前登录用户信息
                        AccountHolder.saveCurrentAccount(accountInfo);
                    }
                })
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        // 密码更新成功后，需要获取个人信息并缓存AccountInfo
                        if (checkView()){
                            mView.updatePassSuccess();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            mView.updatePassFail(e.getMessage());
                        }
                    }
                });
    }
}
