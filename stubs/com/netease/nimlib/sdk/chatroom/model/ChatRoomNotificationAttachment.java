// Stand-in for the Netease IM SDK (needs Netease's servers): the payload of a chat-room notification (a member came, left, was muted...).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;

public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final ArrayList<String> targets = new ArrayList<>();
    private final ArrayList<String> targetNicks = new ArrayList<>();

    public ChatRoomNotificationAttachment(NotificationType type, String target, String targetNick) {
        this.type = type;
        targets.add(target);
        targetNicks.add(targetNick);
    }

    public NotificationType getType() {
        return type;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    public ArrayList<String> getTargetNicks() {
        return targetNicks;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"type\":\"" + type + "\",\"targets\":[\"" + targets.get(0) + "\"]}";
    }
}
