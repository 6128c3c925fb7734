/*
 * Loads one page of courses for a category and passes the list or the error message to the view.
 * The short overload fixes every filter except the sort order, the category name and the page,
 * then calls the long overload. The long overload sends the request through CourseRelation, binds
 * the stream to the host activity's DESTROY event and delivers results on the main thread. Because
 * of the cast used for the binding, the view must be a BaseActivity.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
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
    public void courseArray(int orderBy, String categoryName, int pageNum) {
        // orderBy and name come from the caller. Status is fixed at 1, free, prefer and
        // recommend at 0, and 10 items per page.
        courseArray("success", null, 1, 0, null, orderBy, 0, 0,categoryName,null,HttpManager.PAGE_LIMIT,pageNum);
    }

    @Override
    public void courseArray(String courseStatus, Long createUserId, int status, int free, String keyword, int orderBy, int prefer, int recommend, String college, Long collegeId, int pageSize, int pageNum) {
        CourseRelation.courseArray("success",createUserId,status,free,keyword,orderBy,prefer,recommend,college,collegeId,pageSize,pageNum)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CoursesItem>>() {
                    @Override
                    public void onNext(List<CoursesItem> coursesItems) {
                        if (checkView()) {
                            // Success goes to initContent, and only after checkView() passes.
                            // Stream delivery has already moved to the main thread.
                            mView.initContent(coursesItems);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            // Failures send only the exception message to initContentFail.
                            mView.initContentFail(e.getMessage());
                        }
                    }
                });
    }
}
