// Stand-in for the Netease IM SDK (needs Netease's servers): settings events pushed from other clients (none in this process).
package com.netease.nimlib.sdk.settings;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;

public class SettingsServiceObserver {
    private final ObserverList<Boolean> multiportPushConfig = new ObserverList<>();

    public void observeMultiportPushConfigNotify(Observer<Boolean> observer, boolean register) {
        multiportPushConfig.register(observer, register);
    }
}
