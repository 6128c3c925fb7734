/*
 * Validates and binds an invitation code for the current account, and reports the outcome to the
 * view. findBind chains two requests: checkInviteCode first, then findBindInviteCode with the same
 * code for each value the check emits. So binding only starts after the check emits, and a check
 * error skips it. The other two methods run one request each and report through the same
 * findBindSuccess/findBindFail callbacks, so the view cannot tell which request succeeded. All
 * streams end on the hosting activity's DESTROY and deliver on the main thread.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.AppBindInvitationPresenter;
import com.obtelor.wukong.mView.AppBindInvitationView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AppBindInvitationPresenterImpl extends MvpPresenterImpl<AppBindInvitationView> implements AppBindInvitationPresenter {
    @Override
    public void findBind(String invitation) {
        AccountRelation.checkInviteCode(invitation)
                .observeOn(Schedulers.io())
                .concatMap(new Function<Boolean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                        return AccountRelation.findBindInviteCode(invitation);
                    }
                })
                .compose(((BaseActivity)mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String>() {
                    @Override
                    protected void CustomDisposable(Disposable d) {
                        if(checkView())
                            mView.requestCallback(d);
                    }

                    @Override
                    public void onNext(String result) {
                        if(checkView())
                            mView.findBindSuccess();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView())
                            mView.findBindFail(e.getMessage());
                    }
                });
    }

    @Override
    public void checkInviteCode(String inviteCode) {
        AccountRelation.checkInviteCode(inviteCode)
                .compose(((BaseActivity)mView).<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        // The Boolean result is not examined, so any emitted value reports
                        // findBindSuccess, the same callback a full bind uses.
                        if(checkView())
                            mView.findBindSuccess();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView())
                            mView.findBindFail(e.getMessage());
                    }
                });
    }

    @Override
    public void findBindInviteCode(String inviteCode) {
        AccountRelation.findBindInviteCode(inviteCode)
                .compose(((BaseActivity)mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        if(checkView())
                            mView.findBindSuccess();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView())
                            mView.findBindFail(e.getMessage());
                    }
                });
    }
}
