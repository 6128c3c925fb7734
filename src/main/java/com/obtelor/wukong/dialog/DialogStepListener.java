package com.obtelor.wukong.dialog;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * me:MenuDialog 你要做的 ---> 项内点击监听
 */
public interface DialogStepListener<T> {
    /**
     * 绑定你的布局视图
     */
    void convertItem(BaseViewHolder holder, T item);

    /**
     * 选中某项
     */
    void selectItem(T item);
}
