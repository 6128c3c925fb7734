/*
 * Fetches a page of questions for a fragment-based view. Two convenience overloads fix status
 * "success", orderBy 1, no userId and a page size of HttpManager.PAGE_LIMIT, then delegate to the
 * seven-argument method, which is the only one calling QuestionsRelation. The request is bound to
 * the fragment's DESTROY_VIEW event and observed on the main thread. Its results reach the view
 * only when checkView() passes, while the Disposable goes to an optional caller-supplied listener
 * rather than to the view.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseFragment;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.QuestionsRelation;
import com.obtelor.wukong.mPresenter.SearchQuestionsPresenter;
import com.obtelor.wukong.mView.SearchQuestionsView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchQuestionsPresenterImpl extends MvpPresenterImpl<SearchQuestionsView>
        implements SearchQuestionsPresenter {
    @Override
    public void getQuestionsArray() {

        // Page 0 of 10 with status "success", orderBy 1, no keyword or userId. No listener is
        // passed, so the caller never gets the Disposable.
        getQuestionsArray("success",null,1,null,HttpManager.PAGE_LIMIT,0,null);

    }

    /**
     * Keyword search at a chosen page. The parameter named Disposable is the NormalListener that
     * receives the subscription handle.
     */
    @Override
    public void getQuestionsArray(String keyword, int pageIndex, NormalListener<Disposable> Disposable) {

        getQuestionsArray("success",keyword,1,null,HttpManager.PAGE_LIMIT,pageIndex,Disposable);

    }

    @Override
    public void getQuestionsArray(String status, String keyword, int orderBy, Long userId,
                                                         int pageSize, int pageIndex,final NormalListener<Disposable> DisposableListener) {
        // The cast requires mView to be a BaseFragment.
        QuestionsRelation.getQuestionsArray(status, keyword, orderBy, userId, pageSize, pageIndex)
                .compose(((BaseFragment)mView).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<List<QuestionsItem>>() {
                    @Override
                    protected void CustomDisposable(Disposable d) {

                        // The null check is needed because the no-argument overload passes no
                        // listener. Unlike the result callbacks, this hook does not depend on
                        // checkView().
                        if(DisposableListener!=null){
                            DisposableListener.Result(d);

                        }
                    }
                    @Override
                    public void onNext(List<QuestionsItem> questionsItemList) {
                        if(checkView()){
                            mView.getQuestionsArray(questionsItemList);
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
