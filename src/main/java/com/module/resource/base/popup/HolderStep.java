/*
 * Lifecycle hooks a popup holder implements: setup steps, a dismiss callback and per-row binding.
 */
package com.module.resource.base.popup;

import com.chad.library.adapter.base.BaseViewHolder;

public interface HolderStep<T> {
    void initData();


    void initView();

    void initEvent();

    void onViewDismiss();

    void convertItem(BaseViewHolder helper, MenuSelectState item);
}
