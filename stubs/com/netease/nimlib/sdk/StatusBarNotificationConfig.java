// Stand-in for the Netease IM SDK (needs Netease's servers): status-bar notification settings (only stored; nothing is pushed here).
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    public int notificationSmallIconId;
    public Class<? extends Activity> notificationEntrance;
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
    public boolean downTimeEnableNotification = true;
}
