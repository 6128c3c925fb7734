/*
 * Requests one page of a teacher's courses and passes the list, or the error text, to
 * UserTeacherFragmentCourseView. The short overload fixes the filters and forwards to the full
 * one. The full one calls CourseRelation.courseArray, binds the request to the fragment's
 * DESTROY_VIEW event and observes it on the main thread. Both callbacks are skipped when
 * checkView() fails.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.UserTeacherFragmentCoursePresenter;
import com.obtelor.wukong.mView.UserTeacherFragmentCourseView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class UserTeacherFragmentCoursePresenterImpl extends MvpPresenterImpl<UserTeacherFragmentCourseView>
        implements UserTeacherFragmentCoursePresenter {
    @Override
    public void courseArray(Long teacherId,int page) {
        // Fixed filters are status "success", enable 1, orderBy 1, recommend 1 and page size
        // 10. The remaining ids and sources are 0, and the strings are null.
        courseArray("success",
                teacherId,1,0,
                null,1,0,1,
                null,null,HttpManager.PAGE_LIMIT,page);
    }

    /**
     * The short overload passes its teacherId into the createUserId slot here.
     */
    @Override
    public void courseArray(String courseStatus, Long createUserId, int enable,
                            int free, String keyword,int orderBy, int prefer,
                            int recommend, String type,
                            Long typeId, int size,int page) {
        // mView must be a BaseFragment for this cast to succeed. Binding to DESTROY_VIEW rather
        // than DESTROY ends the request when the fragment's view is torn down, even if the
        // fragment itself lives on, so no result arrives after its views are gone.
        CourseRelation.courseArray(courseStatus,createUserId,
                enable,free,keyword,orderBy,prefer,
                recommend,type,typeId,size,page)
                .compose(((BaseFragment)mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CoursesItem>>() {
                    @Override
                    public void onNext(List<CoursesItem> list) {
                        if(checkView()){
                            mView.getCourseSuccess(list);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.getCourseFail(e.getMessage());
                        }
                    }
                });
    }
}
