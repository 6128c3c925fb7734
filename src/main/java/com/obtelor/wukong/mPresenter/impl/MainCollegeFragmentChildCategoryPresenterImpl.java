/*
 * Loads pages of courses for a second-level course category and hands them to
 * MainCollegeFragmentChildCategoryView. Three short overloads fix most filters and delegate to the
 * full twelve-argument courseArray. That method sends the request, stops when the fragment's view
 * is destroyed and reports on the main thread.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.MainCollegeFragmentChildCategoryPresenter;
import com.obtelor.wukong.mView.MainCollegeFragmentChildCategoryView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 课程二级类别
 */

public class MainCollegeFragmentChildCategoryPresenterImpl extends MvpPresenterImpl<MainCollegeFragmentChildCategoryView> implements MainCollegeFragmentChildCategoryPresenter {
    /**
     * The request always uses the "success" course type, whatever type is passed in.
     */
    @Override
    public void courseArray(String type, Long createUserId, int enable, int free, String keyword, int orderBy, int prefer, int recommend, String searchKey, Long categoryId, int pageSize, int page) {
        // mView must be an MvpFragment for the DESTROY_VIEW binding, or the cast fails.
        CourseRelation.courseArray("success", createUserId, enable, free, keyword, orderBy, prefer, recommend, searchKey, categoryId, pageSize, page)
                .compose(((MvpFragment) mView).<List<CoursesItem>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CoursesItem>>() {
                    @Override
                    public void onNext(List<CoursesItem> coursesItems) {
                        if (checkView())
                            mView.initContent(coursesItems);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())
                            mView.initContentFail(e.getCode() + " : " + e.getMessage());
                    }
                });
    }

    @Override
    public void courseArray(String searchKey, int recommend, int page) {
        // Recommended search: enable 1, free 0, no keyword, orderBy 0, prefer 0, no category, and
        // HttpManager.PAGE_LIMIT items per page.
        courseArray("success", null, 1, 0, null, 0, 0, recommend, searchKey, null, HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void courseArray(String searchKey, Long categoryId, int page) {
        // Same fixed defaults, but filtered by categoryId with recommend set to 0.
        courseArray("success", null, 1, 0, null, 0, 0, 0, searchKey, categoryId, HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void courseArray(int orderBy, String searchKey, Long categoryId, int page) {
        // Adds a caller-chosen orderBy to the category filter. All three overloads share the same
        // enable, free and page size.
        courseArray("success", null, 1, 0, null, orderBy, 0, 0, searchKey, categoryId, HttpManager.PAGE_LIMIT, page);
    }
}
