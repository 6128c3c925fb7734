package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AuxiliaryToolsPresenter extends MvpPresenter {

    /**
     * getToolAll takes only a keyword; getToolArray adds top and page for paging.
     */
    void getToolAll(String keyword);

    void getToolArray(String keyword,
                      int top,
                      int page);

    void getToolContent(String url);

    void getToolDetail(String id);

}
