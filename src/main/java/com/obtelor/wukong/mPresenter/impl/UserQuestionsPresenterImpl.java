/*
 * Lists a user's questions page by page and deletes a single question, reporting both results to
 * an activity-based view. Each request is bound to the activity's DESTROY event and observed on
 * the Android main thread, and its callbacks run only when checkView() returns true.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.QuestionsRelation;
import com.obtelor.wukong.mPresenter.UserQuestionsPresenter;
import com.obtelor.wukong.mView.UserQuestionsView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class UserQuestionsPresenterImpl extends MvpPresenterImpl<UserQuestionsView> implements UserQuestionsPresenter {
    @Override
    public void getQuestionsArray(Long userId, int page) {
        // Filters only by user id: checkStatus and keyword are null, orderBy is 0, and page size is 10.
        getQuestionsArray(null, null, 0, userId, HttpManager.PAGE_LIMIT, page);
    }

    @Override
    public void getQuestionsArray(String checkStatus, String keyword, int orderBy, Long userId, int size, int page) {
        QuestionsRelation.getQuestionsArray(checkStatus, keyword, orderBy, userId, size, page)
                .compose(((BaseActivity) mView).<List<QuestionsItem>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<QuestionsItem>>() {
                    @Override
                    public void onNext(List<QuestionsItem> questionsItems) {
                        // The loaded page is handed to the view through getQuestionsArray.
                        if (checkView())mView.getQuestionsArray(questionsItems);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())mView.getQuestionsFail(e.getMessage());
                    }
                });
    }

    @Override
    public void pushQuestionsUserDelete(final QuestionsItem bean) {
        // The bean must not be null: its id is read before the request is built, so a null bean
        // throws here and nothing is sent.
        QuestionsRelation.pushQuestionsUserDelete(bean.getId())
                .compose(((BaseActivity) mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // The same bean is returned on success and on failure, so the view can
                        // remove that item or restore it.
                        if (checkView())mView.deleteQuestionsSuccess(bean);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView())mView.deleteQuestionsFail(bean, e.getMessage());
                    }
                });
    }
}
