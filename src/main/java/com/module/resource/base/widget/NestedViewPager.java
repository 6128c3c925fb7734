package com.module.resource.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.ViewGroup;

/**
 * A ViewPager inside a scroll view: each page registers the height it wants
 * ({@link #setObjectForPosition}) and {@link #resetHeight} sizes the pager to the page shown.
 */
public class NestedViewPager extends ViewPager {
    private final SparseIntArray heights = new SparseIntArray();

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the page view at {@code position} with the height the pager takes while it shows. */
    public void setObjectForPosition(android.view.View view, int position, int height) {
        heights.put(position, height);
        if (position == getCurrentItem()) resetHeight(position);
    }

    /** Sizes the pager to the height registered for {@code position}; nothing when none is. */
    public void resetHeight(int position) {
        int height = heights.get(position, -1);
        if (height <= 0) return;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else if (params.height == height) {
            return;
        }
        params.height = height;
        setLayoutParams(params);
    }
}
