package com.module.resource.base.notifybadge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the number on the app's launcher icon through the launcher badge broadcast
 * (android.intent.action.BADGE_COUNT_UPDATE), which badge-aware launchers pick up.
 */
public class NotifyBadgeManager {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private final Context context;

    private NotifyBadgeManager(Context context) {
        this.context = context;
    }

    public static NotifyBadgeManager from(Context context) {
        return new NotifyBadgeManager(context);
    }

    /** Shows {@code count} on the icon; 0 removes the badge. */
    public void setBadgeNumber(int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher == null ? null : launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
