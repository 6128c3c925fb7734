/*
 * Supplies the load-more footer for the quick adapter library's lists: one layout whose child
 * views with these ids are shown for the loading, failed and end states.
 */
package com.module.resource.base.QuickUtil;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.module.resource.base.R;

/**
 * 文件描述：CustomLoadMoreView
 */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_quick_layout_base;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.view_quick_layout_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.view_quick_layout_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.view_quick_layout_end;
    }
}
