/*
 * Drives a system message screen through three requests: paged message listing, opening a
 * message's detail, and deleting a message. Each request is bound to the activity's DESTROY event,
 * observed on the Android main thread, and answered through view callbacks that run only when
 * checkView() returns true. The detail and delete requests hand their Disposable to the view, so
 * the view can cancel them.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.PushMessageBean;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.PushMeaasgeRelation;
import com.obtelor.wukong.mPresenter.SystemMessagePresenter;
import com.obtelor.wukong.mView.SystemMessageView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SystemMessagePresenterImpl extends MvpPresenterImpl<SystemMessageView> implements SystemMessagePresenter {
    @Override
    public void pushMessageArray(int page) {
        // The short overload always asks for the "app" message type with the shared page size.
        pushMessageArray("app", HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void pushMessageArray(String type, int size, int page) {
        // Requires mView to be a BaseActivity; the list stream ends when that activity is
        // destroyed.
        PushMeaasgeRelation.pushMessageArray(type, size, page)
                .compose(((BaseActivity) mView).<List<PushMessageBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<PushMessageBean>>() {
                    @Override
                    public void onNext(List<PushMessageBean> pushMessageBeans) {
                        if (checkView()) mView.pushMessageArraySuccess(pushMessageBeans);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.pushMessageArrayFail(e.getMessage());
                    }
                });
    }

    @Override
    public void pushMessageDetail(Long messageId) {
        PushMeaasgeRelation.pushMessageDetail(messageId)
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String>() {
                    @Override
                    protected void CustomDisposable(Disposable disposable) {
                        if (checkView()) mView.pushMessageDetailDisposable(disposable);
                    }

                    @Override
                    public void onNext(String s) {
                        // The response string is ignored; success carries no data, so the view
                        // must already hold the message it is showing.
                        if (checkView()) mView.pushMessageDetailSuccess();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.pushMessageDetailFail(e.getMessage());
                    }
                });
    }

    @Override
    public void pushMessageDelete(final int index, Long messageId) {
        // Only the message id goes to the server; the list index stays local and is final so the
        // callback can use it.
        PushMeaasgeRelation.pushMessageDelete(messageId)
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String>() {
                    @Override
                    protected void CustomDisposable(Disposable disposable) {
                        if (checkView()) mView.pushMessageDeleteDisposable(disposable);
                    }

                    @Override
                    public void onNext(String s) {
                        // The index is returned so the view can remove that row from its list, for
                        // example row 3 for the fourth message shown.
                        if (checkView()) mView.pushMessageDeleteSuccess(index);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.pushMessageDeleteFail(e.getMessage());
                    }
                });
    }
}
