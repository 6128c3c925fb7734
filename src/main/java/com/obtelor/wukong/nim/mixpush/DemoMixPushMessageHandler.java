package com.obtelor.wukong.nim.mixpush;

import android.content.Context;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Map;

/**
 * Taps on vendor push notifications: left to the client, which opens the notification entrance.
 */
public class DemoMixPushMessageHandler implements MixPushMessageHandler {

    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        return false;
    }
}
