/*
 * Keeps one static reference to the foreground activity; MvpActivity sets it in onResume and nulls
 * it in onPause.
 */
package com.telsaro.module.mvp;

import android.app.Activity;

/**
 * 申明：管理最上层显示的activity
 */

public class ActivityManagerCurrent {
    private static Activity visibleActivity;

    public static Activity getVisibleActivity() {
        return visibleActivity;
    }

    public static void setVisibleActivity(Activity activity) {
        visibleActivity = activity;
    }
}
