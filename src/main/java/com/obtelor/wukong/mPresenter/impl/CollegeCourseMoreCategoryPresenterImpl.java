/*
 * Loads one page of courses for a college category screen and passes the list or the error message
 * to the view. The short overload supplies the fixed filters and calls the twelve-argument
 * overload. That overload sends the request through CourseRelation, binds the stream to the host
 * activity's DESTROY event and delivers the result on the main thread. The view must be a
 * BaseActivity, since it is cast for that binding.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.CollegeCourseMoreCategoryPresenter;
import com.obtelor.wukong.mView.CollegeCourseMoreCategoryView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class CollegeCourseMoreCategoryPresenterImpl extends MvpPresenterImpl<CollegeCourseMoreCategoryView> implements CollegeCourseMoreCategoryPresenter {

    @Override
    public void courseArray(int free, int orderBy, int prefer, String college, Long collegeId, int pageNum) {
        // Fixed filters: courseStatus "success", status 1, recommend 0, no createUserId or keyword,
        // and 10 items per page.
        courseArray("success", null, 1, free, null, orderBy, prefer, 0,college,collegeId,HttpManager.PAGE_LIMIT,pageNum);
    }

    /**
     * Passes all twelve arguments to CourseRelation unchanged and in the same order. The
     * subscription ends when the activity is destroyed, and callbacks run on the main thread.
     */
    @Override
    public void courseArray(String courseStatus, Long createUserId, int status, int free, String keyword, int orderBy, int prefer, int recommend, String college, Long collegeId, int pageSize, int pageNum) {
        CourseRelation.courseArray(courseStatus,createUserId,status,free,keyword,orderBy,prefer,recommend,college,collegeId,pageSize,pageNum)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CoursesItem>>() {
                    @Override
                    public void onNext(List<CoursesItem> coursesItems) {
                        if (checkView()) {
                            // The view is updated only when checkView() passes, and it gets the
                            // whole page as one list.
                            mView.initContentSuccess(coursesItems);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            // Only the message of the ApiException reaches the view.
                            mView.initContentFail(e.getMessage());
                        }
                    }
                });
    }
}
