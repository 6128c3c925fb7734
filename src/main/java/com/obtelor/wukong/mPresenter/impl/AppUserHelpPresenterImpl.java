/*
 * Loads a page of help articles from the news endpoint and delivers them to the help screen. The
 * short overload supplies fixed filters and delegates to the full form. The full form issues the
 * request bound to the activity's DESTROY event and observed on the main thread. The subscriber
 * gives its Disposable to the view when the subscription starts, so the view can cancel a page
 * load that is still running.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.HelpItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CommonRelation;
import com.obtelor.wukong.mPresenter.AppUserHelpPresenter;
import com.obtelor.wukong.mView.AppUserHelpView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AppUserHelpPresenterImpl extends MvpPresenterImpl<AppUserHelpView> implements AppUserHelpPresenter {

    @Override
    public void getNewsArray(int page) {
        // Defaults to the "help" category with no managerId filter and 10 items per page.
        getNewsArray(1, null, "help", HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void getNewsArray(int enable, Long managerId, String category, int limit, int pageNo) {
        // Parameter order here is (enable, managerId, category, limit, pageNo). limit is the page
        // size and pageNo the page index, the same order the overload passes them in.
        CommonRelation.getNewsArray(enable, managerId, category, limit, pageNo)
                .compose(((BaseActivity)mView).<List<HelpItem>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<List<HelpItem>>() {
                    @Override
                    protected void CustomDisposable(Disposable d) {
                        if(checkView())
                            mView.requestDisposable(d);
                    }

                    @Override
                    public void onNext(List<HelpItem> result) {
                       // The list goes to the view unchanged, empty or not.
                       if(checkView())
                           mView.getHelpArray(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView())
                            mView.getHelpArrayFail(e.getMessage());
                    }
                });
    }
}
