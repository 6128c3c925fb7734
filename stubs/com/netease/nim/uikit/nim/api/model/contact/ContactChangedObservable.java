// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): passes the SDK's friend changes to the kit's contact observers.
package com.netease.nim.uikit.nim.api.model.contact;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;

import java.util.ArrayList;
import java.util.List;

public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new ArrayList<>();

    public ContactChangedObservable() {
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(new Observer<List<String>>() {
            @Override
            public void onEvent(List<String> accounts) {
                for (ContactChangedObserver o : new ArrayList<>(observers)) {
                    o.onAddedOrUpdatedFriends(accounts);
                }
            }
        }, true);
    }

    public void registerObserver(ContactChangedObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
