/*
 * Declares live purchase and subscription calls, plus the balance lookup a buy screen needs.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface LiveBuyPresenter extends MvpPresenter {

    void buyLive(Long couponOfUserId,
                 Long targetId);

    void getWealthInfo();

    /**
     * All five ids are boxed Longs in a row, so a swapped anchorId and userId still compiles.
     * payAmount shares that type too.
     */
    void consumerLiveEdit(
            Long anchorId,
            Long userId,
            Long discountId,
            Long liveId,
            Long payAmount);

    /**
     * Adds formId, rewardAmount and salesmanId to the same five ids as the overload above.
     */
    void consumerLiveEdit(Long anchorId,
                          Long userId,
                          Long discountId,
                          Long formId,
                          Long liveId,
                          Long payAmount,
                          Long rewardAmount,
                          Long salesmanId
    );

    void fromRequest(String liveId);

    void subscribeLive(Long liveId);
}
