/*
 * Loads one page of courses for a child page of the home screen and hands the list, or the error
 * message, to the view on the main thread. The subscription is bound to mView cast to MvpFragment
 * and ends when the fragment's view is destroyed.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.MainHomeFragmentChildPresenter;
import com.obtelor.wukong.mView.MainHomeFragmentChildView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MainHomeFragmentChildPresenterImpl extends MvpPresenterImpl<MainHomeFragmentChildView> implements MainHomeFragmentChildPresenter {

    @Override
    public void getMainHomeFragmentChildCourse(int orderBy, String type, int page) {
        // Defaults: status "success", no user, no subject, no teacher, and 10 items per page. Only
        // orderBy, type and page come from the caller.
        getMainHomeFragmentChildCourse("success", null, 0, 0, null, orderBy, 0, 0, type, null, HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void getMainHomeFragmentChildCourse(String status, Long userId, int level, int grade, String subject, int orderBy, int order, int filter, String type, Long teacherId, int size, int page) {
        CourseRelation.courseArray("success", null, 1, 0, null, orderBy, 0, 0, type, null, size, page)
                .compose(((MvpFragment)mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CoursesItem>>() {

                    @Override
                    public void onNext(List<CoursesItem> coursesItems) {
                        // pagerChildCourse and pagerChildCourseFail fire only when checkView()
                        // returns true, so a detached view gets neither the list nor the error.
                        if (checkView()) {
                            mView.pagerChildCourse(coursesItems);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.pagerChildCourseFail(e.getMessage());
                        }
                    }
                });
    }


}
