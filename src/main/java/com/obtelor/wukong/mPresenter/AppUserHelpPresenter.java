/*
 * Declares news-list loading, by page alone or filtered by enable, managerId and category with
 * limit and pageNo.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AppUserHelpPresenter extends MvpPresenter {

    void getNewsArray(int page);

    void getNewsArray(
            int enable,
            Long managerId,
            String category,
            int limit,
            int pageNo);

}
