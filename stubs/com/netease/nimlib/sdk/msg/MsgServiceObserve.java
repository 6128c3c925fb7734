// Stand-in for the Netease IM SDK (needs Netease's servers): message, status and recent-conversation events of this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {
    final ObserverList<List<IMMessage>> receive = new ObserverList<>();
    final ObserverList<IMMessage> status = new ObserverList<>();
    final ObserverList<List<RecentContact>> recent = new ObserverList<>();
    final ObserverList<RecentContact> recentDeleted = new ObserverList<>();
    /**
     * Nothing emits to this list in this process, so its observers are never called, unlike the
     * SDK, where other clients' commands arrive.
     */
    final ObserverList<CustomNotification> customNotification = new ObserverList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receive.register(observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        status.register(observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recent.register(observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        recentDeleted.register(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        customNotification.register(observer, register);
    }
}
