// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): pinyin search of contact names (the names are matched as typed; no pinyin table here).
package com.netease.nim.uikit.nim.business.contact.core.query;

import android.content.Context;

public class PinYin {
    private static boolean ready;

    public static void init(Context context) {
        ready = true;
    }

    public static boolean validate() {
        return ready;
    }
}
