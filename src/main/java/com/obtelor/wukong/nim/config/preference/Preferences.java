/*
 * Stores the login values in the private "wukong_nim" preferences file, reached through
 * DemoCache's context, so DemoCache.setContext must have run first. Strings go through saveString
 * and getString, while the version code uses its own int key. Writes use apply, which saves in the
 * background.
 */
package com.obtelor.wukong.nim.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtelor.wukong.nim.DemoCache;

/**
 * The saved login: the account, the IM token, the server's JWT and the last version whose agreement was shown.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_USER_TOKEN_JWT = "token_jwt";
    private static final String KEY_VERSION_CODE = "version_code";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    public static void saveUserTokenJWT(String token) {
        saveString(KEY_USER_TOKEN_JWT, token);
    }

    public static String getUserTokenJWT() {
        return getString(KEY_USER_TOKEN_JWT);
    }

    public static void saveVersionCode(int versionCode) {
        getSharedPreferences().edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    /**
     * 0 when no version was saved yet.
     */
    public static int redVersionCode() {
        return getSharedPreferences().getInt(KEY_VERSION_CODE, 0);
    }

    private static void saveString(String key, String value) {
        // Saving null removes the key, as Editor.putString does with null, so getString then
        // returns null again.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        // The file name is fixed, unlike the one UserPreferences uses, so these values are shared
        // by every account on the device.
        return DemoCache.getContext().getSharedPreferences("wukong_nim", Context.MODE_PRIVATE);
    }
}
