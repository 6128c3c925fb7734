package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface LiveBuyPresenter extends MvpPresenter {

    void buyLive(Long tarId,
                 Long userCardId);

    void getWealthInfo();

    void consumerLiveEdit(
            Long liveId,
            Long userId,
            Long id,
            Long teacherId,
            Long categoryId);

    /**
     * Adds subCategoryId, startTime and endTime after the same five ids as the overload above.
     */
    void consumerLiveEdit(Long liveId,
                          Long userId,
                          Long id,
                          Long teacherId,
                          Long categoryId,
                          Long subCategoryId,
                          Long startTime,
                          Long endTime
    );

    void fromRequest(String tail);

    void subscribeLive(Long liveId);
}
