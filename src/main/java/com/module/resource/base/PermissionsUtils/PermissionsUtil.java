/*
 * Checks runtime permissions and requests them when any are missing.
 */
package com.module.resource.base.PermissionsUtils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 文件描述：PermissionsUtil
 */
public class PermissionsUtil {

    /**
     * At the first permission not yet granted, requests the whole array with result as the request
     * code and returns false. Returns true when every permission is already granted, and also for
     * an empty array.
     */
    public static boolean permissionsCheck(@NonNull Activity context, @NonNull int result, @NonNull String[] str){
        for (String item : str){
            if (ContextCompat.checkSelfPermission(context, item) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(context, str, result);
                return false;
            }
        }
        return true;
    }
}
