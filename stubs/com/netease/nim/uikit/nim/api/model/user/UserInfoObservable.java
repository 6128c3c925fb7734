// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the user-profile observers (profiles live on the app's backend, not in the IM stand-in).
package com.netease.nim.uikit.nim.api.model.user;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();

    public void registerObserver(UserInfoObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
