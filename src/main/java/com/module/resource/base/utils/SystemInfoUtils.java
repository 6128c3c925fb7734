package com.module.resource.base.utils;

import android.os.Build;

/**
 * The device facts sent with every request and with login/register.
 */
public class SystemInfoUtils {

    /** The manufacturer's brand, e.g. "google". */
    public static String getBrandName() {
        return Build.BRAND;
    }

    /** The end-user model name, e.g. "Pixel 7". */
    public static String getModelName() {
        return Build.MODEL;
    }

    /** The Android release, e.g. "14". */
    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    /** The system build's display id. */
    public static String getOSVersionDisplayName() {
        return Build.DISPLAY;
    }
}
