// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a shared handler on the main looper.
package com.netease.nim.uikit.nim.common.framework.infra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Handlers {
    private static Handler shared;

    public static synchronized Handler sharedHandler(Context context) {
        if (shared == null) {
            shared = new Handler(Looper.getMainLooper());
        }
        return shared;
    }
}
