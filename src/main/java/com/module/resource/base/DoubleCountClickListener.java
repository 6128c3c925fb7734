package com.module.resource.base;

import android.os.SystemClock;
import android.view.View;

/**
 * Combo counter: a tap on the same item as the previous tap ({@link #compare()}) within
 * {@link #COMBO_TIME} ms raises the count, any other tap starts again at 1.
 */
public abstract class DoubleCountClickListener<T> implements View.OnClickListener {
    private static final long COMBO_TIME = 2000;
    private long lastClickTime = 0;
    private int count = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        count = (compare() && now - lastClickTime < COMBO_TIME) ? count + 1 : 1;
        lastClickTime = now;
        onClickEvent(v, item(), count);
    }

    /** The item this view shows. */
    public abstract T item();

    /** True when this item is the one tapped last. */
    public abstract boolean compare();

    public abstract void onClickEvent(View v, T item, int count);
}
