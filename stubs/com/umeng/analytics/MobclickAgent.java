// Stand-in for Umeng's analytics agent (an outside analytics service; the served jars carry bytecode a JVM refuses to verify): errors go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public enum PageMode {AUTO, MANUAL}

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void reportError(Context context, Throwable error) {
        Log.e("MobclickAgent", "reported error", error);
    }
}
