// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): screen density conversions.
package com.netease.nim.uikit.nim.common.util.sys;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dip) {
        return (int) (dip * density + 0.5f);
    }
}
