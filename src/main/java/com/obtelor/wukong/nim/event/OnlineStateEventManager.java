package com.obtelor.wukong.nim.event;

import android.text.TextUtils;

import com.obtelor.wukong.nim.DemoCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The online states this client knows: its own account's, as published here. No other account's
 * state reaches this process.
 */
public class OnlineStateEventManager {

    private static final Map<String, Boolean> states = new HashMap<>();

    public static synchronized void publishOnlineStateEvent(boolean online) {
        String account = DemoCache.getAccount();
        if (!TextUtils.isEmpty(account)) {
            states.put(account, online);
        }
    }

    /**
     * null when the account's state is not known.
     */
    public static synchronized Boolean getOnlineState(String account) {
        return states.get(account);
    }
}
