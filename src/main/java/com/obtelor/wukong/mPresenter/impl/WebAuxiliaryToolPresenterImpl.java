/*
 * Presenter that loads a ToolBean for an account and hands it to the web tool view. The request is
 * bound to the activity's destroy event and delivered on the main thread, and failures pass their
 * message to getToolUnionFail.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.ToolBean;
import com.obtelor.wukong.http.request.ToolRelation;
import com.obtelor.wukong.mPresenter.WebAuxiliaryToolPresenter;
import com.obtelor.wukong.mView.WebAuxiliaryToolView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WebAuxiliaryToolPresenterImpl
        extends MvpPresenterImpl<WebAuxiliaryToolView>
        implements WebAuxiliaryToolPresenter {
    @Override
    public void getToolUnion(Long accountId) {
        // The first observeOn(Schedulers.io()) only affects the lifecycle step; the later
        // main-thread switch decides where onNext runs.
        ToolRelation.getToolUnion(accountId)
                .observeOn(Schedulers.io())
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ToolBean>() {
                    @Override
                    public void onNext(ToolBean toolBean) {
                        if (checkView()) {
                            // A null bean is skipped silently: neither the success nor the failure
                            // callback runs.
                            if (toolBean != null)
                                mView.getToolUnionSuccess(toolBean);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.getToolUnionFail(e.getMessage());
                        }
                    }
                });
    }
}
