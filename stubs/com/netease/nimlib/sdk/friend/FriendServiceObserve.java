// Stand-in for the Netease IM SDK (needs Netease's servers): friend-list events of this process (the accounts added or changed).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;

import java.util.List;

public class FriendServiceObserve {
    final ObserverList<List<String>> friendChanged = new ObserverList<>();

    public void observeFriendChangedNotify(Observer<List<String>> observer, boolean register) {
        friendChanged.register(observer, register);
    }
}
