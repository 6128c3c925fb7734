// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): listener of contacts' online-state changes.
package com.netease.nim.uikit.nim.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
