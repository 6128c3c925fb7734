/*
 * Loads the college course page for a fragment view, with banner ads and course sections arriving
 * through one combined stream. courseRequest subscribes to a placeholder item, the ad list and the
 * course data in that order. Each emitted item is sorted by its runtime type into initBanner or
 * initCourseContent. Completion and failure of the whole stream are reported once, at the end.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.CollegeCourses;
import com.obtelor.wukong.http.request.AdvertRelation;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.MainCollegeFragmentChildCoursePresenter;
import com.obtelor.wukong.mView.MainCollegeFragmentChildCourseView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainCollegeFragmentChildCoursePresenterImpl extends MvpPresenterImpl<MainCollegeFragmentChildCourseView> implements MainCollegeFragmentChildCoursePresenter {

    private static final String TAG = "MainCollegeFragmentChil";

    @Override
    public void courseRequest() {

        // concatArrayDelayError subscribes to each source only after the previous one completes.
        // It holds back any error until all three have run, so a failed ad request still lets the
        // courses load; the held error then replaces onComplete.
        Observable.concatArrayDelayError(
                Observable.just(new BeanBase()),
                AdvertRelation.advertsArray(AdvertRelation.Category.collegeCourse.getType(), 1),
                CourseRelation.courseCollege())
                .subscribeOn(Schedulers.io())
                .compose(((BaseFragment) mView.getFragmentContext()).<Object>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        if (obj != null) {
                            // Any List is cast unchecked to List<AdsItem>, so only the advert
                            // source may emit a List here. An empty list returns early, so
                            // initBanner never receives zero items.
                            if (obj instanceof List) {
                                List<AdsItem> list = (List<AdsItem>) obj;
                                if (list.isEmpty()) {
                                    return;
                                }
                                if (checkView()) {
                                    mView.initBanner(list);
                                }
                            } else if (obj instanceof CollegeCourses) {
                                CollegeCourses beanCourse = (CollegeCourses) obj;
                                if (checkView()) {
                                    mView.initCourseContent(beanCourse);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (checkView()) {
                            // Reached only when all three sources succeed. If any failed,
                            // pushCourseContentError runs instead, after the successful items have
                            // already been delivered.
                            mView.pushCourseContentComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.pushCourseContentError();
                        }
                    }
                });
    }

    @Override
    public void advertDetails(Long adsId) {
        // Unlike courseRequest, this casts mView itself to BaseFragment rather than using its
        // getFragmentContext().
        AdvertRelation.advertDetail(adsId)
                .observeOn(Schedulers.io())
                .compose(((BaseFragment) mView).<AdsItem>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AdsItem>() {

                    @Override
                    public void onNext(AdsItem adsItem) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }


}
