/*
 * Loads a college tab's banner adverts and course categories in one stream and routes each result
 * to the view. collegeRequest joins a placeholder item, the advert request and the category
 * request, runs them on the io scheduler, ties the stream to the fragment's view lifetime and
 * delivers results on the main thread. onNext picks the view method by the type of a list's first
 * element, so the placeholder, which is not a List, is dropped. Completion or failure of the whole
 * stream is reported once, at the end.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.CourseType;
import com.obtelor.wukong.http.request.AdvertRelation;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.MainCollegeFragmentChildPresenter;
import com.obtelor.wukong.mView.MainCollegeFragmentChildView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainCollegeFragmentChildPresenterImpl extends MvpPresenterImpl<MainCollegeFragmentChildView> implements MainCollegeFragmentChildPresenter {


    @Override
    public void collegeRequest(String places, String category) {
        String advertAddr = places;
        // concatArrayDelayError subscribes to the sources one after another and holds back any
        // error until all have run, so a failed advert request still lets the categories load
        // before the error callback fires.
        Observable
                .concatArrayDelayError(
                        //decoy
                        Observable.just(new BeanBase()),
                        //广告
                        AdvertRelation.advertsArray(advertAddr, 1),
                        //课程内容
                        CourseRelation.getAllCategory(category)
                )
                .subscribeOn(Schedulers.io())
                .compose(((BaseFragment) mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        if (object != null && object instanceof List) {
                            List list = (List) object;
                            // An empty list has no element to test, so it updates neither the
                            // banner nor the categories.
                            if (list.isEmpty()) {
                                return;
                            }
                            if (list.get(0) instanceof AdsItem) {
                                if (checkView()) mView.initBanner(list);
                            } else if (list.get(0) instanceof CourseType) {
                                if (checkView()) mView.initCourseCategory(list);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (checkView()) mView.pushCourseContentComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) mView.pushCourseContentError();
                    }
                });
    }

}
