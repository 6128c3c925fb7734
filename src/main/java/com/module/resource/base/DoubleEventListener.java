package com.module.resource.base;

import android.os.SystemClock;
import android.view.View;

/**
 * Counts taps that follow each other within {@link #INTERVAL} ms: the first of a run is a single
 * click, every further tap reports the run's count so far (2, 3, ...).
 */
public abstract class DoubleEventListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long lastClickTime = 0;
    private int count = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        count = (count > 0 && now - lastClickTime < INTERVAL) ? count + 1 : 1;
        lastClickTime = now;
        if (count == 1) {
            onSingleClick(v);
        } else {
            onDoubleClick(v, count);
        }
    }

    public abstract void onSingleClick(View view);

    public abstract void onDoubleClick(View view, int count);
}
