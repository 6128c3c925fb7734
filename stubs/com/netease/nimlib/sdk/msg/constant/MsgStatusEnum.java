// Stand-in for the Netease IM SDK (needs Netease's servers): the sending state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
