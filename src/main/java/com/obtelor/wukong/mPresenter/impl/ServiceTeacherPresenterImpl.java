/*
 * Runs the network calls for a screen that shows teachers and assigns one to a service order. It
 * covers three requests: listing staff accounts with the teacher role, listing the teachers
 * already attached to a service, and assigning a teacher to an order. Each request is bound to the
 * host activity's DESTROY event and delivered on the Android main thread. Results and errors go to
 * mView callbacks only when checkView() returns true. The assignment call also hands its
 * Disposable to an optional listener so the caller can cancel it.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.util.Log;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.ServiceTeacherPresenter;
import com.obtelor.wukong.mView.ServiceTeacherView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ServiceTeacherPresenterImpl extends MvpPresenterImpl<ServiceTeacherView> implements ServiceTeacherPresenter {
    /**
     * Log tag used by the assignment callbacks.
     */
    private static final String TAG = "ServiceTeacherPresenter";

    /*
    * 获取账户下的老师
    * */
    @Override
    public void getUerArray(int page) {
        AccountHolder.readCurrentAccount();
        // Defaults: type "staff", enable 1, jobLeave 1, the teacher account type's enum name as
        // the role filter, and a page size of 10.
        getUerArray("staff", null, null, 1, null,
                1, null, null, null, AccountRelation.AccountType.teacher.name(), null, null, HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void getUerArray(String type, Long auditionUserId, Long id, int enable, Long inviteUserId, int jobLeave, String keyword,
                            String phone, Long parentUserId, String role, Long roleGroupId, Long targetUserId, int size, int page) {
        Observable<List<AccountInfo>> data = AccountRelation.getUerArray(type, auditionUserId, id, enable, inviteUserId, jobLeave, keyword,
                phone, parentUserId, role, roleGroupId, targetUserId
                , size, page);
        // Requires mView to be a BaseActivity; the stream ends when that activity is destroyed.
        data.compose(((BaseActivity) mView).<List<AccountInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<AccountInfo>>() {
                    @Override
                    public void onNext(List<AccountInfo> accountInfos) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            // Errors from the staff account query reach the view as a plain
                            // message.
                            mView.getUerArrayFail(e.getMessage());
                        }
                    }
                });
    }

    /*
    * 获取服务单下的老师数据
    * */
    @Override
    public void getServiceTeachers(Long serviceId) {
        // The service id is passed to the request helper as given.
        Observable<List<TeacherDetail>> objectObservable = ServiceRelation.getServiceTeachers(serviceId);
        objectObservable.compose(((BaseActivity) mView).<List<TeacherDetail>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<List<TeacherDetail>>() {
                    @Override
                    protected void CustomDisposable(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<TeacherDetail> teachers) {
                        if (checkView())mView.getTeacherArraySuccess(teachers);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures here are reported through getUerArrayFail, the same callback
                        // the staff account query uses, so the view cannot tell which request
                        // failed.
                        if (checkView())mView.getUerArrayFail(e.getMessage());
                    }
                });
    }

    /*
    * 为服务分配老师资源
    * */
    @Override
    public void serviceAssignTeacher(Long orderId, final Long teacherId, final NormalListener<Disposable> listener) {
        // The order id and teacher id are passed to the request helper together; teacherId is
        // final so the success callback can return it.
        Observable<String> data = ServiceRelation.serviceTeacher(orderId, teacherId);
        data.compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String>() {
                    @Override
                    protected void CustomDisposable(Disposable disposable) {
                        // A null listener is skipped, so callers that do not need to cancel the
                        // request may pass null.
                        if (listener != null) listener.Result(disposable);
                    }

                    @Override
                    public void onNext(String s) {
                        Log.i(TAG, "onNext: -------------------------------");
                        // The server's response string is returned together with the assigned
                        // teacher id, so the view can update the row without another lookup.
                        if (checkView())mView.serviceAssignTeacherSuccess(s, teacherId);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.i(TAG, "onError: ----------------------------------");
                        if (checkView())mView.serviceAssignTeacherFail(e.getMessage());
                    }
                });
    }
}
