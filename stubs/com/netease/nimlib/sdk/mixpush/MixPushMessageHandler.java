// Stand-in for the Netease IM SDK (needs Netease's servers): handles a tapped third-party push (no push arrives in this process).
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    boolean onNotificationClicked(Context context, Map<String, String> payload);
}
