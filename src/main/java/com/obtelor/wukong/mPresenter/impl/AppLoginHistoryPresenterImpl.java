/*
 * Fetches one page of the account's login history and delivers the list, or an error message, to
 * the view. The one-argument form fills in HttpManager.PAGE_LIMIT as the page size. The
 * two-argument form issues the request, bound to the activity's DESTROY event and observed on the
 * main thread.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.LoginHistory;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.AppLoginHistoryPresenter;
import com.obtelor.wukong.mView.AppLoginHistoryView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class AppLoginHistoryPresenterImpl extends MvpPresenterImpl<AppLoginHistoryView> implements AppLoginHistoryPresenter {

    @Override
    public void getLoginHistory(int page) {
        // Argument order is (pageSize, page): a call with page 3 becomes
        // getLoginHistory(PAGE_LIMIT, 3).
        getLoginHistory(HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void getLoginHistory(int pageSize, int page) {
        AccountRelation.getLoginHistory(pageSize, page)
                .compose(((BaseActivity)mView).<List<LoginHistory>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<LoginHistory>>() {
                    @Override
                    public void onNext(List<LoginHistory> result) {
                        // Results arriving after the view detached are dropped by checkView()
                        // rather than delivered.
                        if(checkView())
                            mView.getLoginHistorySuccess(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView())
                            mView.getLoginHistoryFail(e.getMessage());
                    }
                });
    }

}
