package com.king.module.frame.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击: a tap counts only when the same view (by id) was not tapped within the interval.
 * isSingleClick() without a view guards one shared action the same way.
 */
public class SingleClickUtil {

    private static final long DEFAULT_INTERVAL = 500L;

    private static long lastViewClickTime;
    private static int lastViewId = View.NO_ID;
    private static boolean viewClicked;

    private static long lastClickTime;
    private static boolean clicked;

    public static boolean isSingleClick() {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClickTime < DEFAULT_INTERVAL) {
            return false;
        }
        clicked = true;
        lastClickTime = now;
        return true;
    }

    public static boolean isSingleClick(View view) {
        return isSingleClick(view, DEFAULT_INTERVAL);
    }

    public static boolean isSingleClick(View view, int interval) {
        return isSingleClick(view, (long) interval);
    }

    public static boolean isSingleClick(View view, long interval) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        if (viewClicked && id == lastViewId && now - lastViewClickTime < interval) {
            return false;
        }
        viewClicked = true;
        lastViewId = id;
        lastViewClickTime = now;
        return true;
    }
}
