// Stand-in for the Netease IM SDK (needs Netease's servers): whether a message was sent or received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
