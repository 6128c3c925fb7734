// Stand-in for the Netease IM SDK (needs Netease's servers): one entry of the recent conversations, kept by MsgService.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Unlike the Netease SDK, where RecentContact is an interface and its instances come only from the
 * SDK, this stub is a class that the code may construct itself.
 */
public class RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage recent;
    private long time;
    private long tag;
    private int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType, long tag, long time) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.tag = tag;
        this.time = time;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /** The last message, or null for an empty conversation. */
    public IMMessage getRecentMessage() {
        return recent;
    }

    public void setRecentMessage(IMMessage message) {
        this.recent = message;
        this.time = message.getTime();
    }

    public String getRecentMessageId() {
        return recent == null ? null : recent.getUuid();
    }

    public String getContent() {
        return recent == null ? "" : recent.getContent();
    }

    public MsgTypeEnum getMsgType() {
        return recent == null ? MsgTypeEnum.text : recent.getMsgType();
    }

    public MsgAttachment getAttachment() {
        return recent == null ? null : recent.getAttachment();
    }

    public long getTime() {
        return time;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
