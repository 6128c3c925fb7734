// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the chat title bar's menu actions.
package com.netease.nim.uikit.nim.api.model.session;

import android.app.Activity;

public interface SessionBarEventListener {
    void onChangeRemark(Activity activity, String account);

    void onReport(Activity activity, String account);

    void onNeedsOrder(Activity activity, String account);
}
