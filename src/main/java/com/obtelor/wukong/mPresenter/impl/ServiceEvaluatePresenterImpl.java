/*
 * Loads and submits the data for the evaluation screen: the gift list offered as rewards, the
 * AccountSurplus from WealthRelation.getWealthInfo and the EvaluateIntro for a given type, then
 * posts either a service evaluation or a customer-service assessment with chosen gifts.
 * requestParameters runs the loads as one sequential stream and routes each emitted item by its
 * runtime type to the matching view callback, while sellAllGift reloads only the gifts. Both
 * submit methods report through the same success, failure and disposable callbacks, so the view
 * cannot tell them apart by callback. Every request is bound to the activity and dropped at
 * DESTROY.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.activity.RewardGift;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.BeanBase;
import com.obtelor.wukong.bean.EvaluateIntro;
import com.obtelor.wukong.http.request.ChatRelation;
import com.obtelor.wukong.http.request.CommonRelation;
import com.obtelor.wukong.http.request.GiftRelation;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.mPresenter.ServiceEvaluatePresenter;
import com.obtelor.wukong.mView.ServiceEvaluateView;
import com.netease.nim.uikit.live.constant.GiftItem;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ServiceEvaluatePresenterImpl extends MvpPresenterImpl<ServiceEvaluateView> implements ServiceEvaluatePresenter {


    @Override
    public void requestParameters(String type) {
        // concatArrayDelayError subscribes to the sources one after another in the order listed,
        // and if one fails the rest still run; the error is delivered only after the last source
        // finishes, so a failed gift request does not stop the wealth or intro loads.
        Observable<Object> observableConcat = Observable.concatArrayDelayError(
                Observable.just(new BeanBase()),
                GiftRelation.sellAllGift("service"),
                WealthRelation.getWealthInfo(),
                CommonRelation.getEvaluateType(type)
        );
        // subscribeOn(Schedulers.io()) makes the subscription, and so the sequential requests,
        // start on the IO scheduler; observeOn below moves every callback back to the main thread.
        observableConcat.subscribeOn(Schedulers.io())
                        .compose(((BaseActivity)mView).<Object>bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<Object>() {

                            @Override
                            public void onError(ApiException e) {
                                if (checkView())
                                    mView.requestParametersFail(e.getMessage());
                            }

                            @Override
                            public void onNext(Object result) {
                                // Items arrive as Object because the sources emit different types,
                                // so each one is routed by instanceof: the gift list reaches
                                // getRewardGiftArray, an AccountSurplus reaches getUserSurplus and
                                // an EvaluateIntro reaches getEvaluateIntro.
                                if (result != null && checkView()) {
                                    // A list counts as the gift list only when it is non-empty and
                                    // its first element is a GiftItem; an empty list falls into
                                    // the else branch, matches neither type there and is dropped,
                                    // so the view gets no gift callback for zero gifts.
                                    if (result instanceof List && !((List)result).isEmpty()) {
                                        Object o = ((List)result).get(0);
                                        if (o instanceof GiftItem)
                                            mView.getRewardGiftArray((List<GiftItem>)result);
                                    } else {
                                        if (result instanceof AccountSurplus)
                                            mView.getUserSurplus((AccountSurplus)result);
                                        if (result instanceof EvaluateIntro)
                                            mView.getEvaluateIntro((EvaluateIntro)result);
                                    }
                                }
                            }

                            // Under the RxJava contract onComplete and onError are exclusive, so
                            // requestParametersComplete is called only when all four sources
                            // succeed; if any failed, the view gets requestParametersFail instead,
                            // after the others have emitted.
                            @Override
                            public void onComplete() {
                                if (checkView())
                                    mView.requestParametersComplete();
                            }
                        });
    }

    /**
     * 获取赠送的礼物
     */
    @Override
    public void sellAllGift() {
        GiftRelation.sellAllGift("service")
                    .compose(((BaseActivity)mView).<List<GiftItem>>bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CustomBaseSubscriber<List<GiftItem>>() {
                        @Override
                        protected void CustomDisposable(Disposable d) {

                        }

                        @Override
                        public void onError(ApiException e) {
                            // Gift-only failures reuse requestParametersFail, the same callback as
                            // the combined load.
                            if (checkView())
                                mView.requestParametersFail(e.getMessage());
                        }

                        @Override
                        public void onNext(List<GiftItem> result) {
                            if (checkView())
                                mView.getRewardGiftArray(result);
                        }
                    });
    }

    /**
     * 提交 服务评价
     */
    @Override
    public void pushServiceEvaluate(Long id, int score1, int score2, int score3, int score4, List<RewardGift> gifts) {
        ServiceRelation.pushServiceEvaluate(id,score1,score2,score3,score4,gifts)
                       .compose(((BaseActivity)mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new CustomBaseSubscriber<String>() {
                            // The Disposable of the running submission is handed to the view
                            // through pushAssessDisposable.
                            @Override
                            protected void CustomDisposable(Disposable d) {
                                if (checkView())
                                    mView.pushAssessDisposable(d);
                            }

                            @Override
                            public void onError(ApiException e) {
                                if (checkView())
                                    mView.pushServiceEvaluateFail(e.getMessage());
                            }

                            @Override
                            public void onNext(String result) {
                                if (checkView())
                                    mView.pushServiceEvaluateSuccess();
                            }
                        });
    }

    /**
     * 提交 客服评价
     * @param evaluateId 评价用户的id
     * @param profession int  评价公司Id
     * @param speed int 公司评分
     * @param attitudeScore int 服务态度评分
     * @param score int  专业能力评分
     * @param gifts      赠送的礼物数组
     */
    @Override
    public void pushAssessCs(Long evaluateId, int profession, int speed, int attitudeScore, int score, List<RewardGift> gifts) {
        ChatRelation.pushAssessCs(evaluateId,profession,score,attitudeScore,speed,gifts)
                    .compose(((BaseActivity)mView).<String>bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CustomBaseSubscriber<String>() {
                        // As in pushServiceEvaluate, this submission shares pushAssessDisposable,
                        // pushServiceEvaluateFail and pushServiceEvaluateSuccess, and the returned
                        // String is not passed on.
                        @Override
                        protected void CustomDisposable(Disposable d) {
                            if (checkView())
                                mView.pushAssessDisposable(d);
                        }

                        @Override
                        public void onError(ApiException e) {
                            if (checkView())
                                mView.pushServiceEvaluateFail(e.getMessage());
                        }

                        @Override
                        public void onNext(String result) {
                            if (checkView())
                                mView.pushServiceEvaluateSuccess();
                        }
                    });
    }
}
