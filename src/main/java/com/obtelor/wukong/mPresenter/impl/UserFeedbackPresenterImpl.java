/*
 * Submits user feedback text and pictures through one request bound to the activity's DESTROY
 * event. It reports only success or failure to the view on the main thread, and hands the view the
 * Disposable.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.http.request.CommonRelation;
import com.obtelor.wukong.mPresenter.UserFeedbackPresenter;
import com.obtelor.wukong.mView.UserFeedbackView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class UserFeedbackPresenterImpl extends MvpPresenterImpl<UserFeedbackView> implements UserFeedbackPresenter {

    @Override
    public void fromFeedbackSub(String content, String pictures) {
        CommonRelation.fromFeedbackSub(content, pictures)
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String>() {
                    @Override
                    protected void CustomDisposable(Disposable disposable) {
                        // The view receives the Disposable so it can keep or cancel the
                        // submission.
                        if (checkView())mView.resetDisposable(disposable);
                    }

                    @Override
                    public void onNext(String s) {
                        if (checkView())mView.pushFeedbackSuccess();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The failure callback takes no argument, so the ApiException message is
                        // not passed to the view.
                        if (checkView())mView.pushFeedbackFail();
                    }
                });
    }
}
