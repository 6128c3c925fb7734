package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface LiveIntroducePresenter extends MvpPresenter {


    /**
     * Arguments are liveId and userId, then page before limit.
     */
    void getLiveBuyArray(
            Long liveId,
            Long userId,
            int page, int limit);
    void getLiveBuyArray(Long id,
                         int page);

    void getLiveDetail(Long id);

    void requestLiveContent(Long liveId,
                                   int page);

}
