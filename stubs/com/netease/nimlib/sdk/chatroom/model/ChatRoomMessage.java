// Stand-in for the Netease IM SDK (needs Netease's servers): a chat-room message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatRoomMessage extends IMMessage {
    private ChatRoomMessageExtension extension;

    public ChatRoomMessage(String roomId, String fromAccount, MsgTypeEnum type, String content, MsgAttachment attachment) {
        super(roomId, SessionTypeEnum.ChatRoom, fromAccount, type, content, attachment);
    }

    /** Set when the message is sent: the sender's nick and avatar in the room; null before. */
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.extension = extension;
    }
}
