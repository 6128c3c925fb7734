// Stand-in for the Netease IM SDK (needs Netease's servers): third-party push settings, kept in memory.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimFuture;

public class MixPushService {
    private boolean enabled = true;
    private boolean noDisturb;
    private String noDisturbStart, noDisturbEnd;

    public InvocationFuture<Void> enable(boolean enable) {
        enabled = enable;
        return NimFuture.success(null);
    }

    public boolean isEnable() {
        return enabled;
    }

    public InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String stopTime) {
        noDisturb = open;
        noDisturbStart = startTime;
        noDisturbEnd = stopTime;
        return NimFuture.success(null);
    }
}
