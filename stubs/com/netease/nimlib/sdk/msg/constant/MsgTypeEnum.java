// Stand-in for the Netease IM SDK (needs Netease's servers): the kinds of message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, tip, custom, notification
}
