package com.obtelor.wukong.nim;

import android.content.Context;

import com.obtelor.wukong.activity.LauncherActivity;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.io.File;

/**
 * The IM client's start options.
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = loadStatusBarNotificationConfig(context);
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";
        options.preloadAttach = true;
        options.thumbnailSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        return options;
    }

    /**
     * A tapped notification opens the launcher, which routes to the chat (see its NOTIFY_CONTENT handling).
     */
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig(Context context) {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = LauncherActivity.class;
        config.notificationSmallIconId = context.getApplicationInfo().icon;
        DemoCache.setNotificationConfig(config);
        return config;
    }

    /**
     * The app's cache folder: on external storage when there is one, else in internal storage.
     */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
