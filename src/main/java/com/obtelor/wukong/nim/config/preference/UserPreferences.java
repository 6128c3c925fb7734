/*
 * Keeps each account's message settings in a preferences file whose name ends with DemoCache's
 * current account. Before a login, or after DemoCache.clear, that name ends in "null". The
 * status-bar settings are stored as one JSON string. getStatusConfig rebuilds them on top of the
 * start-up defaults, and setStatusConfig writes only the fields the user can change.
 */
package com.obtelor.wukong.nim.config.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtelor.wukong.nim.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's own message settings, kept apart for each account.
 */
public class UserPreferences {
    private static final String KEY_DOWN_TIME_TOGGLE = "down_time_toggle";
    private static final String KEY_SB_NOTIFY_TOGGLE = "sb_notify_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    public static void setNotificationToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_SB_NOTIFY_TOGGLE, on).apply();
    }

    public static boolean getNotificationToggle() {
        // Notifications default to on and the do-not-disturb toggle to off for an account that has
        // saved nothing.
        return getSharedPreferences().getBoolean(KEY_SB_NOTIFY_TOGGLE, true);
    }

    public static void setDownTimeToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_DOWN_TIME_TOGGLE, on).apply();
    }

    public static boolean getDownTimeToggle() {
        return getSharedPreferences().getBoolean(KEY_DOWN_TIME_TOGGLE, false);
    }

    /**
     * The saved settings over the default ones (entrance and icon are not saved), or null when none were saved.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The entrance activity and small icon are copied from the start-up defaults, because the
        // JSON never stores them.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        StatusBarNotificationConfig defaults = DemoCache.getNotificationConfig();
        if (defaults != null) {
            config.notificationEntrance = defaults.notificationEntrance;
            config.notificationSmallIconId = defaults.notificationSmallIconId;
        }
        try {
            JSONObject o = new JSONObject(json);
            // A missing key keeps the config field's own default value, while missing
            // do-not-disturb times become null.
            config.ring = o.optBoolean("ring", config.ring);
            config.vibrate = o.optBoolean("vibrate", config.vibrate);
            config.downTimeToggle = o.optBoolean("downTimeToggle", config.downTimeToggle);
            config.downTimeBegin = o.optString("downTimeBegin", null);
            config.downTimeEnd = o.optString("downTimeEnd", null);
            config.downTimeEnableNotification = o.optBoolean("downTimeEnableNotification", config.downTimeEnableNotification);
        } catch (JSONException e) {
            // Unreadable JSON is treated as no saved settings, so NIMInitManager falls back to the
            // defaults.
            return null;
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject o = new JSONObject();
        try {
            o.put("ring", config.ring);
            o.put("vibrate", config.vibrate);
            o.put("downTimeToggle", config.downTimeToggle);
            o.put("downTimeBegin", config.downTimeBegin);
            o.put("downTimeEnd", config.downTimeEnd);
            o.put("downTimeEnableNotification", config.downTimeEnableNotification);
        } catch (JSONException e) {
            // If building the JSON fails, nothing is written, and any earlier saved settings stay
            // in place.
            return;
        }
        // Only the six fields put above are stored; getStatusConfig fills in the rest from the
        // defaults.
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, o.toString()).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("wukong_nim." + DemoCache.getAccount(), Context.MODE_PRIVATE);
    }
}
