/*
 * Loads one detail record for a course, an activity, a live session or a tool, and delivers each
 * through the view's shared getInfoSuccess, so that one view method receives differently typed
 * objects. Every chain is bound to the hosting BaseActivity's DESTROY event and delivers on the
 * main thread. Each reports through three view calls: getInfoSuccess per item, requestComplete on
 * normal end, and getDetailFail with the ApiException message. Because an Rx stream ends with
 * either onComplete or onError, the view gets at most one of requestComplete or getDetailFail per
 * request.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.ToolBean;
import com.obtelor.wukong.http.request.ActivityRelation;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.http.request.LiveRelation;
import com.obtelor.wukong.http.request.ToolRelation;
import com.obtelor.wukong.mPresenter.LoadingDetailPresenter;
import com.obtelor.wukong.mView.LoadingDetailView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoadingDetailPresenterImpl extends MvpPresenterImpl<LoadingDetailView> implements LoadingDetailPresenter {
    @Override
    public void getCourseDetail(String couId) {
        // couId is passed through unchanged, and the CoursesItem arrives already parsed by
        // CourseRelation, unlike the live request below, which parses by hand.
        CourseRelation.getCourseDetail(couId)
                .compose(((BaseActivity) mView).<CoursesItem>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CoursesItem>() {
                    @Override
                    public void onNext(CoursesItem coursesItem) {
                        if(checkView()){
                            mView.getInfoSuccess(coursesItem);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs only on normal completion, after getInfoSuccess. On failure only
                        // getDetailFail runs, so any loading state must also be cleared there.
                        if(checkView()){
                            mView.requestComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.getDetailFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getActiveDetail(String active) {
        // Keyed by the active id string and delivered as an EntityActive through the same
        // getInfoSuccess as the other detail types.
        ActivityRelation.getActiveDetail(active)
                .compose(((BaseActivity) mView).<EntityActive>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EntityActive>() {

                    @Override
                    public void onNext(EntityActive entityLive) {
                        if(checkView()){
                            mView.getInfoSuccess(entityLive);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(checkView()){
                            mView.requestComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.getDetailFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getLiveDetail(String live) {
        // The live endpoint yields raw JSON text rather than a bean, so the parsing happens inside
        // onNext on the main thread.
        LiveRelation.getLiveDetail(live)
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {

                    @Override
                    public void onNext(String liveOffice) {
                        if(checkView()){
                            // Unwraps an envelope: the top-level object's "data" member is read
                            // back as a string and parsed again into a LiveItem, e.g.
                            // {"data":{...}} yields the inner object.
                            mView.getInfoSuccess(JSON.parseObject(JSONObject.parseObject(liveOffice).getString("data"), LiveItem.class));
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(checkView()){
                            mView.requestComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.getDetailFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getToolDetail(String toolId) {
        ToolRelation.getToolDetail(toolId)
                .observeOn(Schedulers.io())
                .compose(((BaseActivity) mView).<ToolBean>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ToolBean>() {
                    @Override
                    public void onNext(ToolBean toolBean) {
                        if(checkView()){
                            mView.getInfoSuccess(toolBean);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.getDetailFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(checkView()){
                            mView.requestComplete();
                        }
                    }
                });
    }
}
