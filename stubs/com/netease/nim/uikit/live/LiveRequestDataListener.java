// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): asks the live room to reload its gift statistics.
package com.netease.nim.uikit.live;

public interface LiveRequestDataListener {
    void statisticsGift();
}
