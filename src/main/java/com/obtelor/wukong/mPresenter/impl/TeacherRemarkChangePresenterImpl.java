/*
 * Sends an edited teacher remark to the server for a record id and reports the outcome to an
 * activity-based view. The request is bound to the activity's DESTROY event and observed on the
 * main thread, and its Disposable goes to an optional listener.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.TeacherRemarkChangePresenter;
import com.obtelor.wukong.mView.TeacherRemarkChangeView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class TeacherRemarkChangePresenterImpl extends MvpPresenterImpl<TeacherRemarkChangeView> implements TeacherRemarkChangePresenter {
    @Override
    public void changeTeacherRemark(String id, final String remark, final NormalListener<Disposable> listener) {
        ServiceRelation.changeTeacherRemark(id, remark)
                .compose(((BaseActivity)mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String>() {
                    @Override
                    protected void CustomDisposable(Disposable disposable) {
                        // A null listener is skipped; otherwise it receives the Disposable so the
                        // caller can cancel the update.
                        if (listener != null) listener.Result(disposable);
                    }

                    @Override
                    public void onNext(String s) {
                        // The server's response string is ignored; the remark that was submitted
                        // is returned, so the view can show it without reloading.
                        if (checkView())mView.changeRemarkSuccess(remark);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())mView.changeRemarkFail(e.getMessage());
                    }
                });
    }
}
