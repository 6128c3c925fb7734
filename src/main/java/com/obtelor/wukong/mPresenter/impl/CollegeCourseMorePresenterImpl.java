package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.CollegeCourseMorePresenter;
import com.obtelor.wukong.mView.CollegeCourseMoreView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class CollegeCourseMorePresenterImpl extends MvpPresenterImpl<CollegeCourseMoreView> implements CollegeCourseMorePresenter {

    @Override
    public void courseArray(int grade, String categoryName, int pageNum) {
        // Grade and name come from the caller. Status is fixed at 1, queryType, sortOrder and
        // isset at 0, and 10 items per page.
        courseArray("success", null, 1, 0, null, grade, 0, 0,categoryName,null,10,pageNum);
    }

    @Override
    public void courseArray(String courseStatus, Long categoryId, int status, int queryType, String categoryName, int grade, int sortOrder, int isset, String college, Long collegeId, int pageSize, int pageNum) {
        // courseStatus is not forwarded. The request always carries "success", whatever the caller
        // passes.
        CourseRelation.courseArray("success",categoryId,status,queryType,categoryName,grade,sortOrder,isset,college,collegeId,pageSize,pageNum)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CoursesItem>>() {
                    @Override
                    public void onNext(List<CoursesItem> coursesItems) {
                        if (checkView()) {
                            // This view receives results through initContent, not
                            // initContentSuccess.
                            mView.initContent(coursesItems);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.initContentFail(e.getMessage());
                        }
                    }
                });
    }
}
