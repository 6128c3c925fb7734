// Stand-in for the Netease IM SDK (needs Netease's servers): the kinds of chat-room notification.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberKicked, ChatRoomMemberMuteAdd, ChatRoomMemberMuteRemove
}
