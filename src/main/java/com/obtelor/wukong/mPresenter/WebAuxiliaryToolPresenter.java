/*
 * Declares one void lookup keyed by a Long account id.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface WebAuxiliaryToolPresenter extends MvpPresenter {
    //获取会员礼包子项
    void getToolUnion(Long accountId);

}
