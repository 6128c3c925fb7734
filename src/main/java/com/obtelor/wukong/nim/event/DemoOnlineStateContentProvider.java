package com.obtelor.wukong.nim.event;

import com.netease.nim.uikit.nim.api.model.main.OnlineStateContentProvider;

/**
 * The text under a chat's title: the contact's online state, empty when it is not known.
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getDetailDisplay(String account) {
        Boolean online = OnlineStateEventManager.getOnlineState(account);
        if (online == null) {
            return "";
        }
        return online ? "在线" : "离线";
    }
}
