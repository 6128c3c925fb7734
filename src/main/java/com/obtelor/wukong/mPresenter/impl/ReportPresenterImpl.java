/*
 * Submits feedback text and picture references to the server and reports the outcome to the report
 * view. The request is bound to the activity's destroy event, and its callbacks run on the main
 * thread. The view must be a BaseActivity for that cast to succeed.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.http.request.CommonRelation;
import com.obtelor.wukong.mPresenter.ReportPresenter;
import com.obtelor.wukong.mView.ReportView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ReportPresenterImpl extends MvpPresenterImpl<ReportView> implements ReportPresenter {


    @Override
    public void fromFeedbackSub(String content, String pictures) {
        CommonRelation.fromFeedbackSub(content, pictures)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String>() {
                    // The subscription's Disposable is handed to the view through resetDisposable,
                    // but only when checkView() passes.
                    @Override
                    protected void CustomDisposable(Disposable d) {
                        if (checkView())
                            mView.resetDisposable(d);
                    }

                    @Override
                    public void onNext(String s) {
                        if (checkView())
                            mView.pushFeedbackSuccess();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.pushFeedbackFail(e.getMessage());
                    }
                });

    }
}
