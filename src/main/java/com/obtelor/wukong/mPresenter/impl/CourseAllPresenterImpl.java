/*
 * Fetches the course categories for a given category name through CourseRelation and passes the
 * list or the error message to the view on the main thread. The stream is tied to the host
 * activity's DESTROY event, which means the view must be a BaseActivity.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.CourseType;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.CourseAllPresenter;
import com.obtelor.wukong.mView.CourseAllView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class CourseAllPresenterImpl extends MvpPresenterImpl<CourseAllView> implements CourseAllPresenter {
    @Override
    public void collegeRequest(String categoryName) {
        // categoryName is forwarded as given. Both callbacks check checkView() before touching the
        // view.
        CourseRelation.getAllCategory(categoryName)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CourseType>>() {
                    @Override
                    public void onNext(List<CourseType> courseTypes) {
                        if (checkView()) {
                            mView.getCourseTypeSuccess(courseTypes);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.getCourseTypeFail(e.getMessage());
                        }
                    }
                });
    }
}
