// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the sensitive-word filter's start (no word list ships with the app).
package com.netease.nim.uikit;

import android.content.Context;

public class SensitiveWordsUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
