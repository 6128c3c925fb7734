/*
 * Static helpers: the version code, version name and flavour come from BuildConfig, and the others
 * give a device id and hide the keyboard. getDeviceId uses the application instance from
 * BaseModuleApplication, so it needs that instance to exist. When the system id is empty, it falls
 * back to an id kept in a private preferences file.
 */
package com.obtelor.wukong.nimlive.util.sys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.module.resource.base.BaseModuleApplication;
import com.obtelor.wukong.BuildConfig;

import java.util.UUID;

/**
 * The app's version, channel and device id, and the soft keyboard.
 */
public class AndTools {

    /**
     * The preferences file and key that hold the fallback device id.
     */
    private static final String PREFS = "and_tools";
    private static final String KEY_DEVICE_ID = "device_id";

    public static int getVerCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVerName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The build's distribution channel (its product flavour).
     */
    public static String getChannelName() {
        return BuildConfig.FLAVOR;
    }

    /**
     * The device's ANDROID_ID; where it has none, an id made once and kept in the app's preferences.
     */
    public static String getDeviceId() {
        Context context = BaseModuleApplication.getInstance();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A non-empty ANDROID_ID is returned as is, and nothing is stored.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        // Created only on first need: a random UUID with its dashes removed, giving 32 hex
        // characters. Later calls reuse it while the preferences remain.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background; the id is returned at once either way.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case nothing is done.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
