// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the push text of a message (no push leaves this process).
package com.netease.nim.uikit.nim.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface CustomPushContentProvider {
    String getPushContent(IMMessage message);
}
