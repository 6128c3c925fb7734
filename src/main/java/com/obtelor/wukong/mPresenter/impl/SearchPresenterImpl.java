/*
 * Loads a page of courses for a fragment-based search view and reports the result back. The two
 * short overloads fill in fixed filter values and delegate to the full twelve-argument method,
 * which is the only one that sends a request through CourseRelation. The request is tied to the
 * fragment's view lifecycle and its results arrive on the Android main thread. Each callback
 * reaches the view only when checkView() passes, and the view also gets the subscription's
 * Disposable so it can cancel the search itself.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.SearchPresenter;
import com.obtelor.wukong.mView.SearchMvpView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchPresenterImpl extends MvpPresenterImpl<SearchMvpView>
        implements SearchPresenter {


    @Override
    public void courseArray(int pageSize) {
        // Loads page index 0 with no keyword or type filter, through the overload that fixes
        // the page size at 10.
        courseArray(null,null,0);

    }

    @Override
    public void courseArray(String keyword,String type,int pageIndex) {
        // Fixed defaults: status "success", no createUserId or typeId, enable 1, free 0, orderBy 1,
        // prefer 0, recommend 0, 10 items per page.
        courseArray("success", null, 1, 0, keyword, 1, 0, 0,
                type,null, HttpManager.PAGE_LIMIT, pageIndex);
    }

    @Override
    public void courseArray(String status, Long createUserId, int enable, int free, String keyword,
                            int orderBy, int prefer, int recommend, String type, Long typeId,
                            int pageSize, int pageIndex) {

        // mView is cast to BaseFragment, so this presenter only works with a fragment view
        // attached before the call. bindUntilEvent ends the stream at DESTROY_VIEW, and observeOn
        // moves onNext and onError to the main thread, where the view may touch its widgets.
        CourseRelation.courseArray(status, createUserId, enable, free, keyword,
                orderBy, prefer, recommend,type,typeId, pageSize, pageIndex)
                .compose(((BaseFragment)mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<List<CoursesItem>>() {
                    @Override
                    protected void CustomDisposable(Disposable d) {

                        // The view is handed the Disposable so it can cancel the search before a
                        // result arrives.
                        if (checkView()) {
                            mView.requestDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(List<CoursesItem> coursesItemList) {
                        if (checkView()) {
                            mView.initContentSuccess(coursesItemList);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                        if (checkView()) {
                            // Only the message text is forwarded; the ApiException's code is
                            // dropped here.
                            mView.initContentFail(e.getMessage());

                        }

                    }
                });


    }
}
