// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): recent-contact tag helpers.
package com.netease.nim.uikit.nim.common;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class CommonUtil {
    /** Sets the tag bits on the recent contact, keeping the ones it has. */
    public static void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }
}
