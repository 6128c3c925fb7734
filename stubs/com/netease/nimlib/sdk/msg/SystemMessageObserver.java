// Stand-in for the Netease IM SDK (needs Netease's servers): system-message events of this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;

public class SystemMessageObserver {
    private final ObserverList<Integer> unreadCount = new ObserverList<>();

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        unreadCount.register(observer, register);
    }
}
