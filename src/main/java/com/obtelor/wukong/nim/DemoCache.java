/*
 * Static holder for the IM session shared by the NIM classes. The preference stores build on its
 * context and account, NIMInitManager and UserPreferences read the default notification config
 * from it, and LogoutHelper calls clear. setContext must run before any preference is read, since
 * getContext returns null until then.
 */
package com.obtelor.wukong.nim;

import android.content.Context;
import android.text.TextUtils;

import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.nimlive.server.entity.RoomInfoEntity;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The IM session of this process: the context, the logged-in account and the live room in use.
 */
public class DemoCache {

    private static Context context;

    private static String account;
    private static String token;
    private static String sid;

    private static boolean mainTaskLaunching;

    private static StatusBarNotificationConfig notificationConfig;

    private static RoomInfoEntity roomInfoEntity;

    /**
     * Only the login-bound fields are reset. The context, the default notification config and
     * mainTaskLaunching stay, so the next login can reuse them without setting them again.
     */
    public static void clear() {
        account = null;
        token = null;
        sid = null;
        roomInfoEntity = null;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context, so the static field never holds an activity. A null
        // argument throws NullPointerException here.
        DemoCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void setToken(String token) {
        DemoCache.token = token;
    }

    public static void setSid(String sid) {
        DemoCache.sid = sid;
    }

    public static void setMainTaskLaunching(boolean launching) {
        mainTaskLaunching = launching;
    }

    /**
     * The default status-bar settings made at start by NimSDKOptionConfig, used until the user saves his own.
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }

    public static RoomInfoEntity getRoomInfoEntity() {
        return roomInfoEntity;
    }

    public static void setRoomInfoEntity(RoomInfoEntity roomInfoEntity) {
        DemoCache.roomInfoEntity = roomInfoEntity;
    }

    /**
     * The logged-in user's own name, or null when the saved account has none.
     */
    public static UserInfo getUserInfo() {
        // Reads the stored account on every call instead of caching it. An empty holder name gives
        // the same null result as a missing account.
        AccountInfo info = AccountHolder.readCurrentAccount();
        if (info == null || TextUtils.isEmpty(info.getHolderName())) {
            return null;
        }
        return new UserInfo(info.getHolderName());
    }

    /**
     * Wraps only the name. Its constructor is package-private, so outside this package instances
     * come only from getUserInfo.
     */
    public static class UserInfo {
        private final String name;

        UserInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
