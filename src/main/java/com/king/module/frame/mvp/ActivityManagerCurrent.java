/*
 * Static holder for one Activity. MvpActivity stores itself here on resume and clears it to null
 * on pause.
 */
package com.king.module.frame.mvp;

import android.app.Activity;

public class ActivityManagerCurrent {

    private static Activity visibleActivity;

    public static Activity getVisibleActivity() {
        return visibleActivity;
    }

    public static void setVisibleActivity(Activity visibleActivity) {
        ActivityManagerCurrent.visibleActivity = visibleActivity;
    }
}
