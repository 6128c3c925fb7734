/*
 * Drives a question detail screen: it loads the question, a course list and the first reply page
 * in one combined request, pages further replies, and sends likes, replies, answer replies and
 * visit records. Every request is bound to the hosting activity's DESTROY event, so mView must be
 * a BaseActivity, and results are switched to the main thread before reaching the view. The
 * initial load and later reply pages share the callbacks intQuestionsComplete and
 * getQuestionsDetailFail.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.bean.QuestionsReply;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.http.request.QuestionsRelation;
import com.obtelor.wukong.mPresenter.MainExploreFragmentQuestionsDetailPresenter;
import com.obtelor.wukong.mView.MainExploreFragmentQuestionsDetailView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainExploreFragmentQuestionsDetailPresenterImpl extends MvpPresenterImpl<MainExploreFragmentQuestionsDetailView> implements MainExploreFragmentQuestionsDetailPresenter {
    @Override
    public void initQuestionsDetail(Long questionsId,int page) {
        // concatArrayDelayError subscribes to the four sources one after another, in the listed
        // order, and holds back an error from any of them until the rest have run, so a failed
        // course request does not stop the replies from loading. Because the items arrive as a mix
        // of types, the subscriber is typed Object and sorts them in onNext.
        Observable.concatArrayDelayError(
                Observable.just(new BeanBase()),
                QuestionsRelation.getQuestionsDetail(questionsId),
                CourseRelation.courseArray("success", null, 1, 0, null, 1, 0, 0, null, null, HttpManager.PAGE_LIMIT, 0),
                QuestionsRelation.getQuestionsReplyArray("success", questionsId, HttpManager.PAGE_LIMIT, page)
         ).subscribeOn(Schedulers.io())
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object bean) {
                if(null!=bean) {
                    // Both list results arrive as a raw List, so their element type is read from
                    // the first element rather than from the list.
                    if (bean instanceof List){
                        List beans=(List) bean;
                        // An empty page has no element to classify, so it is dropped and the view
                        // gets no list callback for it.
                        if(beans.isEmpty()){
                            return;
                        }
                        Object o = beans.get(0);
                        // For example, a page whose first entry is a CoursesItem goes to
                        // getCoursesArray, and one starting with a QuestionsReply goes to
                        // getQuestionsReply; a list matching neither type is ignored.
                        if(o instanceof CoursesItem){
                            if(checkView()){
                                mView.getCoursesArray(beans);
                            }
                        }
                        if(o instanceof QuestionsReply){
                            if(checkView()){
                                mView.getQuestionsReply(beans);
                            }
                        }
                    }else {
                        if (bean instanceof QuestionsItem) {
                            if (checkView()) {
                                mView.getQuestionsDetail((QuestionsItem) bean);
                            }
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                if(checkView()){
                    mView.intQuestionsComplete();
                }
            }

            @Override
            public void onError(ApiException e) {
                if (checkView()) {
                    mView.getQuestionsDetailFail(e.getMessage());
                }
            }
        });
    }

    @Override
    public void getQuestionsReplyArray(Long questionsId,int page) {
        QuestionsRelation.getQuestionsReplyArray("success",questionsId, HttpManager.PAGE_LIMIT, page)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<QuestionsReply>>() {

                    @Override
                    public void onNext(List<QuestionsReply> replies) {
                        if (checkView()) {
                            mView.getQuestionsReply(replies);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(checkView()){
                            mView.intQuestionsComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                   if (checkView()) {
                       mView.getQuestionsDetailFail(e.getMessage());
                   }
                    }
                });
    }

    @Override
    public void pushQuestionsAwesome(boolean cancel, Long questionsId, int index) {
            QuestionsRelation.pushReplyAwesome(cancel, questionsId)
                    .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Integer>() {
                        @Override
                        public void onNext(Integer reply) {
                           if(checkView()){
                               mView.itemAwesomeSuccess(cancel,index,reply);
                           }
                        }
                        @Override
                        public void onError(ApiException e) {
                            if(checkView()){
                                mView.itemAwesomeFail(cancel,index,e.getMessage());
                            }
                        }
                    });
    }

    @Override
    public void pushQuestionsReply(String content, Long questionsId) {
    QuestionsRelation.pushQuestionsReply(content,questionsId).compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<QuestionsItem>() {
                @Override
                public void onNext(QuestionsItem questionsItem) {
                    if(checkView()){
                        mView.replySuccess();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    if(checkView()){
                        mView.replyFail(e.getMessage());
                    }
                }
            });
    }

    @Override
    public void pushAnswerReply(String content, Long replyId, Long targetUserId) {
        QuestionsRelation.pushAnswerReply(content,replyId,targetUserId).compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<QuestionsItem>() {
                    @Override
                    public void onNext(QuestionsItem questionsItem) {
                        if(checkView()){
                            mView.replySuccess();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.replyFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void pushQuestionsVisit(Long questionsId) {
        QuestionsRelation.pushQuestionsVisit(questionsId).compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                          //success: nothing to do, the call only records the visit
                    }

                    @Override
                    public void onError(ApiException e) {
                         //fail: nothing to do, the call only records the visit
                    }
                });
    }
}
