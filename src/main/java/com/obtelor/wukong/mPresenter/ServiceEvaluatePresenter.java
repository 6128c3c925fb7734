/*
 * Both push methods take four int scores and a List of RewardGift. One is keyed by id and the
 * other by evaluateId.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;
import com.obtelor.wukong.activity.RewardGift;

import java.util.List;

public interface ServiceEvaluatePresenter extends MvpPresenter {
    void sellAllGift();

    void requestParameters(String type);

    void pushServiceEvaluate(Long id, int score1, int score2, int score3, int score4, List<RewardGift> gifts);

    void pushAssessCs(Long evaluateId, int profession, int speed, int attitudeScore, int score, List<RewardGift> gifts);

}
