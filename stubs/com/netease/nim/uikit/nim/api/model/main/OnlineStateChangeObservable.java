// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the online-state observers (no other account's state reaches this process).
package com.netease.nim.uikit.nim.api.model.main;

import java.util.ArrayList;
import java.util.List;

public class OnlineStateChangeObservable {
    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
