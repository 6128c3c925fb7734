package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface AuxiliaryToolsPresenter extends MvpPresenter {

    /**
     * getToolAll takes only a keyword; getToolArray adds top and page for paging.
     */
    void getToolAll(String category);

    void getToolArray(String keyword,
                      int top,
                      int page);

    void getToolContent(String type);

    void getToolDetail(String id);

}
