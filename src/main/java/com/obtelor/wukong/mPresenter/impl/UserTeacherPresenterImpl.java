/*
 * Loads a teacher's detail record and hands it, or the error text, to UserTeacherView. The request
 * goes through AccountRelation, is bound to the activity's DESTROY event and is observed on the
 * main thread.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.UserTeacherPresenter;
import com.obtelor.wukong.mView.UserTeacherView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class UserTeacherPresenterImpl extends MvpPresenterImpl<UserTeacherView>
        implements UserTeacherPresenter {
    @Override
    public void getTeacherDetail(Long teacherId) {
        // The id is sent as text, and String.valueOf turns a null Long into "null". mView must be
        // a BaseActivity for the cast to succeed.
        AccountRelation.getTeacherDetail(String.valueOf(teacherId)).compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<TeacherDetail>() {
                    @Override
                    protected void CustomDisposable(Disposable d) {
                        if(checkView()){
                            mView.DisposableListener(d);
                        }
                    }
                    @Override
                    public void onNext(TeacherDetail teacherDetail) {
                        if(checkView()){
                            mView.getTeacherDetailSuccess(teacherDetail);
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.getTeacherDetailFail(e.getMessage());
                        }
                    }
                });
    }
}
