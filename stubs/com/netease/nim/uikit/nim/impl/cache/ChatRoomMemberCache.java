// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): looks up the members of the chat rooms entered.
package com.netease.nim.uikit.nim.impl.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public class ChatRoomMemberCache {
    private static final ChatRoomMemberCache instance = new ChatRoomMemberCache();

    public static ChatRoomMemberCache getInstance() {
        return instance;
    }

    /** The member now in the room, or null. */
    public ChatRoomMember getChatRoomMember(String roomId, String account) {
        return NIMClient.getService(ChatRoomService.class).queryRoomMemberBlock(roomId, account);
    }
}
