/*
 * Fetches one page of service evaluations for a teacher and splits the raw JSON reply across three
 * view callbacks. The reply arrives as a String, and onNext parses it with fastjson. For each of
 * the keys "message", "avg" and "data" that is present, it calls the matching method on
 * UserTeacherFragmentServiceEvaluateView. The request is bound to the fragment's DESTROY_VIEW
 * event and observed on the main thread, and failures go to getServiceOrderScoreFail.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.ServiceOrderScore;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.UserTeacherFragmentServiceEvaluatePresenter;
import com.obtelor.wukong.mView.UserTeacherFragmentServiceEvaluateView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class UserTeacherFragmentServiceEvaluatePresenterImpl extends MvpPresenterImpl<UserTeacherFragmentServiceEvaluateView>
        implements UserTeacherFragmentServiceEvaluatePresenter {

    @Override
    public void teacherServiceEvaluates(Long teacherId,int page) {
        // Only the teacher, page size 10 and page are set; order, service and user ids are
        // null.
        teacherServiceEvaluates(null,null,teacherId,null,HttpManager.PAGE_LIMIT,page);
    }

    @Override
    public void teacherServiceEvaluates(Long orderId, Long serviceId,
                                        Long teacherId, Long userId, int size, int page) {
        ServiceRelation.teacherServiceEvaluates(orderId,serviceId,teacherId,
                userId,size,page)
                .compose(((BaseFragment)mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        // Parsing runs before any view check, so it happens even when checkView()
                        // would fail. Each key is then checked on its own, so a reply holding only
                        // "data" calls just getServiceOrderScoreArray.
                        JSONObject jso = JSONObject.parseObject(data);
                        if(checkView()&&jso.containsKey("message")){
                            Object object = jso.get("message");
                            mView.getServiceOrderScoreSuccess(object.toString());
                        }
                        if(checkView()&&jso.containsKey("avg")){
                            // The value reaches the view as its toString() text, so a numeric
                            // average such as 4.5 arrives as "4.5".
                            Object object = jso.get("avg");
                            mView.getServiceOrderScoreCount(object.toString());
                        }
                        if(checkView()&&jso.containsKey("data")){
                            Object object = jso.get("data");
                            // The "data" value is turned back into JSON text and parsed again as
                            // an array of ServiceOrderScore. For example, an array of two objects
                            // yields a two-element list.
                            List<ServiceOrderScore> serviceOrderScoreList = JSON.parseArray(object.toString(),ServiceOrderScore.class);
                            mView.getServiceOrderScoreArray(serviceOrderScoreList);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.getServiceOrderScoreFail(e.getMessage());
                        }
                    }
                });
    }
}
