/*
 * Fetches account data through AccountRelation and passes it to a LoadUserInfoView. Each method
 * builds one Rx chain with four parts: the request, a binding that ends the subscription when the
 * hosting activity is destroyed, a switch to the Android main thread, and a BaseSubscriber. That
 * subscriber forwards the result, or the ApiException message, to the view only when checkView()
 * passes. Only getMineDetail also writes its result to AccountHolder before the view sees it.
 * Every chain casts mView to BaseActivity, so the view must be one.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.LoadUserInfoPresenter;
import com.obtelor.wukong.mView.LoadUserInfoView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoadUserInfoPresenterImpl extends MvpPresenterImpl<LoadUserInfoView> implements LoadUserInfoPresenter {
    @Override
    public void getMineDetail() {
        // The signed-in user's own record is cached on an io thread, both under its id and as the
        // current account, so the cache is already written when onNext hands the same object to
        // the view on the main thread.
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
                        // When checkView() fails the result is dropped, not queued, so a view that
                        // attaches later never receives it.
                        if(checkView()){
                            mView.getMineDetailSuccess(accountInfo);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.requestFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getTeacherDetail(String userId) {
        // Looks up another user's teacher profile by userId. Nothing is cached here, and failures
        // go to the same requestFail callback as the other two requests.
        AccountRelation.getTeacherDetail(userId)
                .compose(((BaseActivity) mView).<TeacherDetail>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TeacherDetail>() {
                    @Override
                    public void onNext(TeacherDetail accountInfo) {
                        if(checkView()){
                            mView.getTeacherDetailSuccess(accountInfo);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.requestFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getOtherUserInfo(String userId) {
        // Same chain as getTeacherDetail but yields an AccountInfo, reported through
        // getUserDetailSuccess. It is not written to AccountHolder, so the cached current account
        // is left as it was.
        AccountRelation.getOtherUserInfo(userId)
                .compose(((BaseActivity) mView).<AccountInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountInfo>() {
                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        if(checkView()){
                            mView.getUserDetailSuccess(accountInfo);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.requestFail(e.getMessage());
                        }
                    }
                });
    }
}
