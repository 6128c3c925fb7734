package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface LiveIntroducePresenter extends MvpPresenter {


    /**
     * Arguments are liveId and categoryId, then page before limit.
     */
    void getLiveBuyArray(
            Long liveId,
            Long categoryId,
            int page, int limit);
    void getLiveBuyArray(Long id,
                         int page);

    void getLiveDetail(Long id);

    void requestLiveContent(Long liveId,
                                   int page);

}
