// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): lets a message sent outside the chat screen show in the open chat.
package com.netease.nim.uikit.nim.business.session.helper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageListPanelHelper {
    private static final MessageListPanelHelper instance = new MessageListPanelHelper();
    private final ObserverList<IMMessage> added = new ObserverList<>();

    public static MessageListPanelHelper getInstance() {
        return instance;
    }

    public void addMessageListener(Observer<IMMessage> listener, boolean register) {
        added.register(listener, register);
    }

    public void notifyAddMessage(IMMessage message) {
        added.emit(message);
    }
}
