/*
 * Evaluation screen callbacks. Loading the parameters delivers an EvaluateIntro, an AccountSurplus
 * and a GiftItem list, with separate complete and fail callbacks for the parameter request.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.EvaluateIntro;
import com.netease.nim.uikit.live.constant.GiftItem;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface ServiceEvaluateView extends MvpActivityView {

    void requestParametersComplete();

    void requestParametersFail(String error);

    void getEvaluateIntro(EvaluateIntro item);

    void getUserSurplus(AccountSurplus item);

    void getRewardGiftArray(List<GiftItem> array);

    /**
     * Receives the evaluation submission's Disposable, so the submission can be cancelled apart
     * from the parameter loading.
     */
    void pushAssessDisposable(Disposable item);

    void pushServiceEvaluateSuccess();

    void pushServiceEvaluateFail(String error);

}
