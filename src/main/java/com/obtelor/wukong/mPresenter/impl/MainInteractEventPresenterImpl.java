/*
 * Loads the lists behind a user's interaction pages (subscribed courses, collected courses,
 * question activity and followed users) and follows or unfollows another user. Each short overload
 * fills in defaults and delegates to a full version. Every request is bound to the hosting
 * activity's DESTROY event, so mView must be a BaseActivity, and results arrive on the main
 * thread. All failures share one callback, loadingFail, so the view cannot tell from it which
 * request failed.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.MeSubscribe;
import com.obtelor.wukong.bean.QuestionsDynamic;
import com.obtelor.wukong.bean.UserBaseInfo;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CollectRelation;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.http.request.FollowRelation;
import com.obtelor.wukong.http.request.QuestionsRelation;
import com.obtelor.wukong.mPresenter.MainInteractEventPresenter;
import com.obtelor.wukong.mView.MainInteractEventView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MainInteractEventPresenterImpl  extends MvpPresenterImpl<MainInteractEventView> implements MainInteractEventPresenter {
    @Override
    public void getCourseSubscribe(int page) {
        getCourseSubscribe(page,HttpManager.PAGE_LIMIT);
    }

    @Override
    public void getCourseSubscribe(int page, int size) {
        // Calls CourseRelation.meDating() and passes the single MeSubscribe object it returns to
        // the view as a whole.
        CourseRelation.meDating().compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MeSubscribe>() {
                    @Override
                    public void onNext(MeSubscribe meSubscribe) {
                        if(checkView()){
                            mView.getCourseSubscribeSuccess(meSubscribe);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.loadingFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getCollectArray(int page) {
      // Defaults the collection target to "course", matching the List<CoursesItem> the full
      // overload receives, with the shared page size.
      getCollectArray("course",HttpManager.PAGE_LIMIT,page);
    }

    @Override
    public void getCollectArray(String target, int size, int page) {
        CollectRelation.getCollectArray(target, size, page)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CoursesItem>>() {
                    @Override
                    public void onNext(List<CoursesItem> coursesItems) {
                        if(checkView()){
                            mView.getCollectArraySuccess(coursesItems);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.loadingFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getQuestionsDynamic(int page) {
 // Uses the shared page size; the list, empty or not, goes to getQuestionsDynamic on the view.
 getQuestionsDynamic(HttpManager.PAGE_LIMIT,page);
    }

    @Override
    public void getQuestionsDynamic(int size, int page) {
   QuestionsRelation.getQuestionsDynamic(size,page)
           .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new BaseSubscriber<List<QuestionsDynamic>>() {
               @Override
               public void onNext(List<QuestionsDynamic> questionsDynamics) {
                         if(checkView()){
                             mView.getQuestionsDynamic(questionsDynamics);
                         }
               }

               @Override
               public void onError(ApiException e) {
                if(checkView()){
                    mView.loadingFail(e.getMessage());
                }
               }
           });
    }

    @Override
    public void getMyFollows(Long userId,int page) {
   // Passes mutual as 0 and the shared page size; userId and page go through to
   // FollowRelation.getMyFollows unchanged.
   getMyFollows(0,userId,HttpManager.PAGE_LIMIT,page);
    }

    @Override
    public void getMyFollows(int mutual,Long userId,int size,int page) {
        FollowRelation.getMyFollows(mutual, userId, size, page).compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<UserBaseInfo>>() {
                    @Override
                    public void onNext(List<UserBaseInfo> userBaseInfos) {
                        if(checkView()){
                            mView.getMyFollows(userBaseInfos);
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.loadingFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void pushFollow(int index, Long fanId, boolean cancel) {
        // Follows fanId, or unfollows it when cancel is true. On success the String result is
        // ignored and index, fanId and cancel are echoed back so the view can update the row at
        // index; on failure only the message is reported, so the view gets no index for that row.
        FollowRelation.pushFollow(fanId, cancel)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if(checkView()){
                            mView.pushFollows(index, fanId, cancel);
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.loadingFail(e.getMessage());
                        }
                    }
                });
    }
}
