/*
 * Sends a one-field profile update, then reloads the whole account from the server, stores it,
 * posts it on the event bus and tells the view. Both public methods lead into the private
 * accountUpdate, passing null for the field they do not change. A failure in either request goes
 * to the view as a message.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.MeChangeNicknamePresenter;
import com.obtelor.wukong.mView.MeChangeNicknameView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The nickname is the profile's trueName, the signature its sign. As in MeInfoPresenterImpl the
 * account is read again, saved and posted under UPDATE_ACCOUNT_INFO.
 */
public class MeChangeNicknamePresenterImpl extends MvpPresenterImpl<MeChangeNicknameView> implements MeChangeNicknamePresenter {

    @Override
    public void accountUpdateNickname(String nickname) {
        // The nickname travels in the trueName slot of the request, with null in the signature
        // slot.
        accountUpdate(null, nickname);
    }

    @Override
    public void accountUpdateSign(String sign) {
        accountUpdate(sign, null);
    }

    private void accountUpdate(String sign, String trueName) {
        // The update's own response is dropped: concatMap swaps it for a fresh accountMeDetail
        // call, so what gets stored is the server's full account after the change. The chain is
        // bound to the activity's DESTROY event, so mView must be a BaseActivity, or the cast
        // throws ClassCastException.
        AccountRelation.accountUpdate(null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, sign, null, trueName, null, null, null, null)
                .observeOn(Schedulers.io())
                .concatMap(new Function<AccountInfo, ObservableSource<AccountInfo>>() {
                    @Override
                    public ObservableSource<AccountInfo> apply(AccountInfo accountInfo) throws Exception {
                        return AccountRelation.accountMeDetail();
                    }
                }).doOnNext(new Consumer<AccountInfo>() {
            @Override
            public void accept(AccountInfo accountInfo) throws Exception {
                // Both stores receive the reloaded account before the subscriber runs, so anyone
                // reacting to UPDATE_ACCOUNT_INFO can already read the new values from
                // AccountHolder.
                AccountHolder.saveLoginAccountInfo(accountInfo.getId(), accountInfo);
                AccountHolder.saveCurrentAccount(accountInfo);
            }
        }).compose(((BaseActivity) mView).<AccountInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        // The event is posted even when the view is gone, so other screens still
                        // refresh; only the view callback waits on checkView.
                        LiveEventBus.get("UPDATE_ACCOUNT_INFO").post(accountInfo);
                        if (checkView())
                            mView.uploadSuccess(accountInfo);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failure from either request arrives here, because concatMap passes
                        // errors down the chain.
                        if (checkView())
                            mView.uploadFail(e.getMessage());
                    }
                });
    }
}
