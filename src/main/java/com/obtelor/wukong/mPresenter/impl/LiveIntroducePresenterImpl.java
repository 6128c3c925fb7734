/*
 * Feeds the introduction page of a live stream: the stream detail with its teacher, and paged
 * lists of users who bought it. requestLiveContent loads the detail and the first page of buyers
 * in one concatenated stream, while getLiveBuyArray loads later pages on their own. Both paths
 * deliver lists through getLiveContentSuccess, so the view handles first and later pages in one
 * place. Chains are bound to the host activity until DESTROY, deliver on the main thread and call
 * the view only when checkView() passes. mView must be a BaseActivity for the casts to succeed.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.LivePalyUser;
import com.obtelor.wukong.bean.TeacherInfo;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.LiveRelation;
import com.obtelor.wukong.mPresenter.LiveIntroducePresenter;
import com.obtelor.wukong.mView.LiveIntroduceView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LiveIntroducePresenterImpl extends MvpPresenterImpl<LiveIntroduceView>
        implements LiveIntroducePresenter {

    /**
     * 请求直播内容
     */
    @Override
    public void requestLiveContent(Long liveId, int page) {

        // Sources run in order: the BeanBase, the detail JSON, then the buyer page. Because errors
        // are delayed, a failed detail request still lets the buyer page load. The error then
        // reaches onError after the last source, and onComplete is skipped.
        Observable.concatArrayDelayError(
                Observable.just(new BeanBase()),//请求直播内容和信息
                LiveRelation.getLiveDetail(liveId),//直播详情
                LiveRelation.getLiveBuyArray(liveId, null, HttpManager.PAGE_LIMIT, page))//初始化时的购买人数，初始化请求前10个
                .subscribeOn(Schedulers.io())
                .compose(((BaseActivity) mView).<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView() && o != null) {
                            // Generic types are erased at runtime, so the list is identified by
                            // its first element. An empty list therefore cannot be identified and
                            // is passed over: an empty first page calls no view method other than
                            // the final requestLiveContentSuccess.
                            if (o instanceof List) {
                                List list = (List) o;
                                if (list.isEmpty()) {
                                    //无购买人数
                                } else {
                                    Object object = list.get(0);
                                    if (object instanceof LivePalyUser) {
                                        //购买人数
                                        if (checkView()) {
                                            ((LiveIntroduceView)mView).getLiveContentSuccess(list);
                                        }
                                    }
                                }
                            }

                            // Uses the same key split as the purchase screen: "teacher" becomes a
                            // TeacherInfo and "data" a LiveItem, with the teacher delivered first.
                            if (o instanceof String) {
                                JSONObject object = JSONObject.parseObject(o.toString());
                                if (object.containsKey("teacher")){
                                    TeacherInfo instance= JSON.parseObject(object.get("teacher").toString(),TeacherInfo.class);
                                    ((LiveIntroduceView) mView).getLiveContentTeacher(instance);
                                }
                                if (object.containsKey("data")){
                                    LiveItem instance=JSON.parseObject(object.get("data").toString(),LiveItem.class);
                                     ((LiveIntroduceView) mView).getLiveDetailSuccess(instance);
                                }
                                if (object.containsKey("message")){
                                    //暂不显示提示信息
                                }
                            }


                        }
                    }

                    // Fires only when every source succeeded. After any failure the view gets
                    // requestLiveContentFail instead.
                    @Override
                    public void onComplete() {
                        if (checkView()) {
                            //成功时
                            ((LiveIntroduceView) mView).requestLiveContentSuccess();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            ((LiveIntroduceView) mView).requestLiveContentFail(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取直播详情
     */
    @Override
    public void getLiveDetail(Long liveId) {
        // Failures are reported through getLiveContentFail, the same callback used for errors on
        // buyer pages.
        LiveRelation.getLiveDetail(liveId)
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String liveItem) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            ((LiveIntroduceView) mView).getLiveContentFail(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取购买人数
     * @param liveId 当前直播id
     * @param page   页码
     */
    @Override
    public void getLiveBuyArray(Long liveId, int page) {
        // Defaults: no userId and 10 per page, the same size the initial load in
        // requestLiveContent uses.
        getLiveBuyArray(liveId, null, HttpManager.PAGE_LIMIT, page);
    }


    /**
     * Unlike the initial load, the list is passed on without checking whether it is empty, so an
     * empty later page reaches getLiveContentSuccess as an empty list. Errors go to
     * getLiveContentFail.
     */
    @Override
    public void getLiveBuyArray(Long liveId, Long userId, int pageSize, int page) {
        LiveRelation.getLiveBuyArray(liveId, userId, pageSize, page).compose(((BaseActivity) mView).<List<LivePalyUser>>bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<LivePalyUser>>() {
            @Override
            public void onNext(List<LivePalyUser> list) {
                if (checkView()) {
                    ((LiveIntroduceView) mView).getLiveContentSuccess(list);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (checkView()) {
                    ((LiveIntroduceView) mView).getLiveContentFail(e.getMessage());
                }
            }
        });
    }


}
