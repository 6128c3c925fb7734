/*
 * Forwards info-level messages to android.util.Log under the given tag.
 */
package com.king.module.frame.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
