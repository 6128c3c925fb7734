// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the base of the app's custom message payloads: a type code, serialised as JSON.
package com.netease.nim.uikit.communal.extension;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return JSON.toJSONString(this);
    }
}
