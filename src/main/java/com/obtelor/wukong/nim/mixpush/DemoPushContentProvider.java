package com.obtelor.wukong.nim.mixpush;

import com.netease.nim.uikit.nim.api.model.main.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Push text of sent messages: null keeps the client's own text.
 */
public class DemoPushContentProvider implements CustomPushContentProvider {

    @Override
    public String getPushContent(IMMessage message) {
        return null;
    }
}
