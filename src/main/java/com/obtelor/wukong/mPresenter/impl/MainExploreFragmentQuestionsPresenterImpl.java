/*
 * Loads question lists for a fragment: the short getQuestionsArray overload fills in fixed query
 * values and delegates to the full one, whose list or error message reaches the view on the main
 * thread. Subscriptions are bound to the fragment returned by mView.getFragmentContext(), which
 * must be a BaseFragment.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.QuestionsDynamic;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.QuestionsRelation;
import com.obtelor.wukong.mPresenter.MainExploreFragmentQuestionsPresenter;
import com.obtelor.wukong.mView.MainExploreFragmentQuestionsView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MainExploreFragmentQuestionsPresenterImpl  extends MvpPresenterImpl<MainExploreFragmentQuestionsView> implements MainExploreFragmentQuestionsPresenter{
    @Override
    public void getQuestionsDynamic(int page) {
   QuestionsRelation.getQuestionsDynamic(HttpManager.PAGE_LIMIT,page)
           .compose(((BaseFragment)mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new BaseSubscriber<List<QuestionsDynamic>>() {

           @Override
           public void onNext(List<QuestionsDynamic> questionsDynamics) {
           }

           @Override
           public void onError(ApiException e) {
           }
       });
    }

    @Override
    public void getQuestionsArray(int orderBy,int page){
       // Defaults: status "success", no keyword, no user filter and the shared page size; only the
       // sort order and page vary.
       getQuestionsArray("success",null,orderBy,null,HttpManager.PAGE_LIMIT,page);
    }
    @Override
    public void getQuestionsArray(String status, String keyworld, int orderBy, Long userId, int size, int page) {
        QuestionsRelation.getQuestionsArray(status, keyworld, orderBy, userId, size, page)
                .compose(((BaseFragment)mView.getFragmentContext()).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<QuestionsItem>>() {
                    @Override
                    public void onNext(List<QuestionsItem> questionsItems) {
                            // Runs only when checkView() returns true; an empty list is still
                            // passed to getQuestionsArray.
                            if (checkView()) {
                                mView.getQuestionsArray(questionsItems);
                            }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.getQuestionsFail(e.getMessage());
                        }
                    }
                });
    }
}
