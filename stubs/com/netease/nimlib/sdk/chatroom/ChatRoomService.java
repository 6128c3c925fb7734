// Stand-in for the Netease IM SDK (needs Netease's servers): chat rooms kept in memory in this process: members, mutes and messages go to this
// process's observers. The first member to enter a room creates it.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberType;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomService {
    private static class Room {
        ChatRoomInfo info;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
    }

    private final Map<String, Room> rooms = new HashMap<>();

    public synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String account = me();
        if (account == null) {
            return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        // A room not seen before is made here, with the entering account as its creator; in the
        // Netease SDK rooms are made on the server, and entering a room that does not exist fails
        // instead.
        Room room = rooms.get(data.getRoomId());
        if (room == null) {
            room = new Room();
            room.info = new ChatRoomInfo(data.getRoomId(), account);
            rooms.put(data.getRoomId(), room);
        }
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(data.getRoomId());
        member.setAccount(account);
        member.setNick(data.getNick());
        member.setAvatar(data.getAvatar());
        member.setMemberType(account.equals(room.info.getCreator()) ? MemberType.CREATOR : MemberType.GUEST);
        room.members.put(account, member);
        room.info.setOnlineUserCount(room.members.size());
        notify(room, member, NotificationType.ChatRoomMemberIn);
        return NimFuture.success(new EnterChatRoomResultData(room.info, member));
    }

    public synchronized void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        ChatRoomMember member = room == null ? null : room.members.remove(me());
        if (member != null) {
            room.info.setOnlineUserCount(room.members.size());
            notify(room, member, NotificationType.ChatRoomMemberExit);
        }
    }

    /** The members now in the room. */
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        return NimFuture.success((List<ChatRoomMember>) new ArrayList<>(room.members.values()));
    }

    /** The member now in the room, or null. */
    public synchronized ChatRoomMember queryRoomMemberBlock(String roomId, String account) {
        Room room = rooms.get(roomId);
        return room == null ? null : room.members.get(account);
    }

    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        Room room = rooms.get(message.getSessionId());
        ChatRoomMember member = room == null ? null : room.members.get(message.getFromAccount());
        if (member == null) {
            message.setStatus(MsgStatusEnum.fail);
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        if (member.isMuted()) {
            message.setStatus(MsgStatusEnum.fail);
            return NimFuture.failed(ResponseCode.RES_CHATROOM_MUTED);
        }
        message.setChatRoomMessageExtension(new ChatRoomMessageExtension(member.getNick(), member.getAvatar()));
        message.setStatus(MsgStatusEnum.success);
        // The sent message also reaches this process's receive observers, so the sender's own
        // observer gets it too; in the Netease SDK the receive observer gets only messages from
        // other accounts.
        observer().receive.emit(Collections.singletonList(message));
        return NimFuture.success(null);
    }

    private void notify(Room room, ChatRoomMember member, NotificationType type) {
        ChatRoomMessage msg = new ChatRoomMessage(room.info.getRoomId(), member.getAccount(), MsgTypeEnum.notification, null,
                new ChatRoomNotificationAttachment(type, member.getAccount(), member.getNick()));
        msg.setStatus(MsgStatusEnum.success);
        observer().receive.emit(Collections.singletonList(msg));
    }

    private static String me() {
        return NIMClient.getService(AuthService.class).getAccount();
    }

    private static ChatRoomServiceObserver observer() {
        return NIMClient.getService(ChatRoomServiceObserver.class);
    }
}
