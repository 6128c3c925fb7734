package com.module.resource.base;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a single tap from a double tap: the first tap is a single click at once, a second tap
 * within {@link #DOUBLE_TIME} ms of the previous one is a double click.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_TIME = 300;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < DOUBLE_TIME) {
            lastClickTime = 0;
            onDoubleClick(v);
        } else {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
