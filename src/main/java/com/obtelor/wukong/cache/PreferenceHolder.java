/*
 * Wraps one SharedPreferences file behind static read and save helpers; the file is opened from
 * the application instance on first use. Every key can be given either as a String or as a string
 * resource id, which is resolved to its text first. A null key makes reads return the default and
 * makes saves do nothing. This also covers a resource id that cannot be found. Saves use the
 * asynchronous apply from GINGERBREAD_MR1 onward and the blocking commit before that.
 */
package com.obtelor.wukong.cache;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Build;

import com.obtelor.wukong.WKApplication;

import static com.obtelor.wukong.cache.PreferenceConfig.PREFERENCES_NAME;

public class PreferenceHolder {
    /**
     * Shared by all callers. getHolder sets it lazily and the constructor sets it eagerly, both
     * with the same file name and mode.
     */
    private static SharedPreferences mSharedPreferences;


    /**
     * Creating an instance reopens the same preference file and replaces the static field. The
     * static methods work without this constructor ever being called.
     */
    public PreferenceHolder() {

        mSharedPreferences = WKApplication.getInstance().getSharedPreferences(
                PREFERENCES_NAME, Activity.MODE_PRIVATE);
    }

    /**
     * Depends on WKApplication.getInstance() returning the running application when the first read
     * or save happens.
     */
    private static SharedPreferences getHolder() {
        if (mSharedPreferences == null) {
            mSharedPreferences = WKApplication.getInstance().getSharedPreferences(
                    PREFERENCES_NAME, Activity.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    public static String getString(String id,String def){
        // Unlike readString, this passes a null id straight to SharedPreferences instead of
        // returning the default.
        return getHolder().getString(id,def);
    }

    /**
     * Resolves a string resource for use as a key. An unknown id returns null, which the int-key
     * overloads below treat as no key.
     */
    public final static String getString(int resId) {
        try {
            return WKApplication.getInstance().getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public final static boolean readBoolean(int resId, boolean defValue) {
        return readBoolean(getString(resId), defValue);
    }

    public final static boolean readBoolean(String resId, boolean defValue) {
        if (resId == null)
            return defValue;
        else
            return getHolder().getBoolean(resId, defValue);
    }

    public final static int readInt(int resId, int defValue) {
        return readInt(getString(resId), defValue);
    }

    public final static int readInt(String resId, int defValue) {
        if (resId == null)
            return defValue;
        else
            return getHolder().getInt(resId, defValue);
    }

    public final static long readLong(int resId, long defValue) {
        return readLong(getString(resId), defValue);
    }

    public final static long readLong(String resId, long defValue) {
        if (resId == null)
            return defValue;
        else
            return getHolder().getLong(resId, defValue);
    }

    public final static String readString(String resId, String defValue) {
        if (resId == null)
            return defValue;
        else
            return getHolder().getString(resId, defValue);
    }

    public final static void saveBoolean(int resId, boolean value) {
        saveBoolean(getString(resId), value);
    }

    public final static void saveBoolean(String resId, boolean value) {
        if (resId == null)
            return;
        Editor editor = getHolder().edit();
        editor.putBoolean(resId, value);
        applyOrCommit(editor);
    }

    public final static void saveInt(int resId, int value) {
        saveInt(getString(resId), value);
    }

    public final static void saveInt(String resId, int value) {
        if (resId == null)
            return;
        Editor editor = getHolder().edit();
        editor.putInt(resId, value);
        applyOrCommit(editor);
    }

    public final static void saveLong(int resId, long value) {
        saveLong(getString(resId), value);
    }

    public final static void saveLong(String resId, long value) {
        if (resId == null)
            return;
        Editor editor = getHolder().edit();
        editor.putLong(resId, value);
        applyOrCommit(editor);
    }

    public final static void saveString(int resId, String value) {
        saveString(getString(resId), value);
    }

    /**
     * A null value removes the key from the file, and the cache holders rely on this to clear
     * entries.
     */
    public final static void saveString(String resId, String value) {
        if (resId == null)
            return;
        Editor editor = getHolder().edit();
        editor.putString(resId, value);
        applyOrCommit(editor);
    }

    /**
     * apply writes to disk in the background without blocking; commit blocks until the write
     * finishes.
     */
    private final static void applyOrCommit(Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 删除在xml文件中保存的所有数据
     */
    public final void clearSharedPreferences() {

        // Removes every key in the file, including the account and cache entries. As an instance
        // method, it needs a PreferenceHolder object to be called.
        Editor editor = getHolder().edit();
        editor.clear();
        applyOrCommit(editor);
    }
}
