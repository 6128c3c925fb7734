/*
 * Fetches one page of the signed-in user's "money" bill records and hands either the list or the
 * error message to the bill view. The one-argument getWealthDetailed fills in fixed query values
 * and delegates to the six-argument form. That form runs the request, binds it to the view's
 * destroy event and delivers the result on the main thread. The view must be a BaseActivity,
 * because it is cast to one to get the lifecycle binding.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.BillRecord;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.mPresenter.MeBillPresenter;
import com.obtelor.wukong.mView.MeBillView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MeBillPresenterImpl extends MvpPresenterImpl<MeBillView> implements MeBillPresenter {

    @Override
    public void getWealthDetailed(int pageNum) {
        String startTime = null;
        String endTime = null;
        Long userId = null;
        // When no account is cached, userId stays null and the request is still sent with it.
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        if (accountInfo != null)
            userId = accountInfo.getId();
        String type = "money";
        int size = HttpManager.PAGE_LIMIT;
        getWealthDetailed(startTime, endTime, userId, type, size, pageNum);
    }

    @Override
    public void getWealthDetailed(String flowStatus, String operateType, Long userId, String type, int size, int
            pageNum) {
        WealthRelation.getWealthDetailed(flowStatus, operateType, userId, type, size, pageNum)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<BillRecord>>() {
                    @Override
                    public void onNext(List<BillRecord> billRecords) {
                        // View callbacks run only when checkView() passes, and the list is passed
                        // on exactly as received, with no filtering.
                        if (checkView())
                            mView.getBillSuccess(billRecords);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.getBillFail(e.getMessage());
                    }
                });
    }
}
