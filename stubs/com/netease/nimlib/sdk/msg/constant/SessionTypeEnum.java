// Stand-in for the Netease IM SDK (needs Netease's servers): the kinds of conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team, SUPER_TEAM, ChatRoom
}
