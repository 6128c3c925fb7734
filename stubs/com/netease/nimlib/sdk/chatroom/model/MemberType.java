// Stand-in for the Netease IM SDK (needs Netease's servers): the role of a chat-room member.
package com.netease.nimlib.sdk.chatroom.model;

public enum MemberType {
    GUEST(-1), NORMAL(0), CREATOR(1);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
