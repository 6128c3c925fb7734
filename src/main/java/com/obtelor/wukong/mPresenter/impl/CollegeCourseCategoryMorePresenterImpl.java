/*
 * Loads pages of activity entries and live sessions for a list screen, then passes each result or
 * error message to the view. Each short overload fills in fixed filters and the page size
 * HttpManager.PAGE_LIMIT, then calls its full overload. The full overload sends the request, ties
 * the stream to the host activity's DESTROY event, moves delivery to the main thread and
 * subscribes. Successful activity and live results go to separate view methods, but both kinds of
 * failure go to initContentFail. The view must be a BaseActivity because it is cast for the
 * lifecycle binding.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.ActivityRelation;
import com.obtelor.wukong.http.request.LiveRelation;
import com.obtelor.wukong.mPresenter.CollegeCourseCategoryMorePresenter;
import com.obtelor.wukong.mView.CollegeCourseCategoryMoreView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class CollegeCourseCategoryMorePresenterImpl extends MvpPresenterImpl<CollegeCourseCategoryMoreView> implements CollegeCourseCategoryMorePresenter {
    /** 初始化活动内容*/
    @Override
    public void activityArray(int dating, int orderBy, int page) {
        // Delegates with userId and keyword left null and the final argument fixed at 10.
        activityArray(null,dating,null,orderBy,page,HttpManager.PAGE_LIMIT);
    }
    /**
     * Forwards all six arguments to ActivityRelation in the same order. Casting mView to
     * BaseActivity throws ClassCastException if the view is some other type.
     * bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so no callback
     * arrives after that. observeOn runs onNext and onError on the main thread, so the view can
     * touch its widgets directly.
     */
    @Override
    public void activityArray(Long userId, int dating, String keyword, int orderBy, int page, int limit) {
        ActivityRelation.activityArray(userId,dating,keyword,orderBy,page,limit)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<EntityActive>>() {
                    @Override
                    public void onNext(List<EntityActive> entityActives) {
                        // Each view call is made only when checkView() passes, here and in
                        // onError.
                        if (checkView()) {
                            mView.getActivityContentSuccess(entityActives);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            // Only the exception message reaches the view, and the same method
                            // also takes live-list failures.
                            mView.initContentFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getLiveArray(String liveType,List<String> statuses, int pageNum) {
        // startTime, endTime, keyword and teacherId are left null, and the page size is fixed at 10.
        getLiveArray(null, null, null,liveType,statuses, null,HttpManager.PAGE_LIMIT,pageNum);
    }
    /**
     * Uses the same pipeline as activityArray and passes its eight arguments through in order. A
     * failure here also goes to initContentFail, so the callback alone does not say which list
     * failed.
     */
    @Override
    public void getLiveArray(Long startTime, Long endTime,
                             String keyword,String liveType,List<String> statuses,Long teacherId,
                             int pageSize, int page){
        LiveRelation.getLiveArray(startTime, endTime, keyword, liveType, statuses, teacherId, pageSize,page)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<LiveItem>>() {
                    @Override
                    public void onNext(List<LiveItem> liveItems) {
                        if (checkView()) {
                            mView.getLiveContentSuccess(liveItems);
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
