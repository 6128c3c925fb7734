/*
 * Loads paged course lists for an activity-based view through two queries: a filtered course
 * search and the current user's bought courses. Both queries are bound to the activity's DESTROY
 * event, observed on the main thread, and report through the same getCourseSuccess and
 * getCourseFail callbacks, gated on checkView(). The short overloads supply defaults and
 * HttpManager.PAGE_LIMIT.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.UserOwnedCoursePresenter;
import com.obtelor.wukong.mView.UserOwnedCourseView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class UserOwnedCoursePresenterImpl extends MvpPresenterImpl<UserOwnedCourseView> implements UserOwnedCoursePresenter {
    @Override
    public void courseArray(Long userId, int page) {
        // Defaults: status "success", enable 1, and page size 10. Unused int filters are 0 and
        // unused object filters are null.
        courseArray("success", userId, 1, 0, null, 0, 0, 0, null, null, HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void courseArray(String status, Long id, int enable, int free, String keyword, int orderBy, int prefer, int recommend, String type, Long typeId, int size, int page) {
        // Every filter is forwarded unchanged to the request helper, including the 0 and null
        // placeholders that the short overload passes.
        Observable<List<CoursesItem>> mobservable = CourseRelation.courseArray(status, id, enable, free,
                keyword, orderBy, prefer, recommend, type, typeId, size, page);
        mobservable.compose(((BaseActivity) mView).<List<CoursesItem>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CoursesItem>>() {
                    @Override
                    public void onNext(List<CoursesItem> coursesItems) {
                        if (checkView())mView.getCourseSuccess(coursesItems);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())mView.getCourseFail(e.getMessage());
                    }
                });
    }

    @Override
    public void mineBoughtsCourse(int page) {
        // No user id is passed; the bought-course request takes only paging values.
        mineBoughtsCourse(HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void mineBoughtsCourse(int size, int page) {
        Observable<List<CoursesItem>> mobservable = CourseRelation.mineBoughtsCourse(size, page);
        mobservable.compose(((BaseActivity) mView).<List<CoursesItem>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CoursesItem>>() {
                    @Override
                    public void onNext(List<CoursesItem> coursesItems) {
                        // Shares getCourseSuccess with courseArray, so a view that uses both
                        // queries must track which one it last started.
                        if (checkView())mView.getCourseSuccess(coursesItems);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())mView.getCourseFail(e.getMessage());
                    }
                });
    }
}
