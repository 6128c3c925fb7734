/*
 * Declares live detail, content and buyer-list paging calls.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface LiveIntroducePresenter extends MvpPresenter {


    /**
     * Arguments are liveId and userId, then pageSize before page.
     */
    void getLiveBuyArray(
            Long liveId,
            Long userId,
            int pageSize, int page);
    /**
     * The short overload keeps only liveId and page, dropping userId and pageSize.
     */
    void getLiveBuyArray(Long liveId,
                         int page);

    void getLiveDetail(Long liveId);

    void requestLiveContent(Long liveId,
                                   int page);

}
