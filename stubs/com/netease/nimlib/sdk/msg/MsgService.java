// Stand-in for the Netease IM SDK (needs Netease's servers): messages and recent conversations, kept in memory in this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private final Map<String, IMMessage> byUuid = new HashMap<>();
    private final Map<String, RecentContact> recents = new LinkedHashMap<>();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;

    /**
     * Stores the message in its conversation and updates the recent contact. Everything stays in
     * this process, so the message reaches the observers here; the unread count only grows for a
     * received message outside the open chat.
     */
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (NIMClient.getService(AuthService.class).getAccount() == null) {
            message.setStatus(MsgStatusEnum.fail);
            observe().status.emit(message);
            return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        if (!byUuid.containsKey(message.getUuid())) {
            byUuid.put(message.getUuid(), message);
            session(message.getSessionId(), message.getSessionType()).add(message);
        }
        message.setStatus(MsgStatusEnum.success);
        RecentContact recent = recents.get(key(message.getSessionId(), message.getSessionType()));
        if (recent == null) {
            recent = new RecentContact(message.getSessionId(), message.getSessionType(), 0, message.getTime());
            recents.put(key(message.getSessionId(), message.getSessionType()), recent);
        }
        recent.setRecentMessage(message);
        boolean received = message.getDirect() == MsgDirectionEnum.In || message.getSessionId().equals(message.getFromAccount());
        if (received && !message.getSessionId().equals(chattingAccount)) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
        observe().status.emit(message);
        observe().receive.emit(Collections.singletonList(message));
        observe().recent.emit(Collections.singletonList(recent));
        return NimFuture.success(null);
    }

    /** The messages of one conversation, oldest first. */
    public synchronized List<IMMessage> querySessionMessagesBlock(String account, SessionTypeEnum type) {
        return new ArrayList<>(session(account, type));
    }

    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (String uuid : uuids) {
            if (byUuid.containsKey(uuid)) {
                list.add(byUuid.get(uuid));
            }
        }
        return list;
    }

    /** Recent contacts, pinned ones (tag 1) first, then the newest first. */
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list = new ArrayList<>(recents.values());
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                long pinA = a.getTag() & 1, pinB = b.getTag() & 1;
                if (pinA != pinB) {
                    return pinA > pinB ? -1 : 1;
                }
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    public synchronized RecentContact queryRecentContact(String account, SessionTypeEnum type) {
        return recents.get(key(account, type));
    }

    public synchronized RecentContact createEmptyRecentContact(String account, SessionTypeEnum type, long tag, long time, boolean saveToDB) {
        RecentContact recent = new RecentContact(account, type, tag, time);
        recents.put(key(account, type), recent);
        observe().recent.emit(Collections.singletonList(recent));
        return recent;
    }

    public synchronized void updateRecentAndNotify(RecentContact recent) {
        recents.put(key(recent.getContactId(), recent.getSessionType()), recent);
        observe().recent.emit(Collections.singletonList(recent));
    }

    public synchronized void deleteRecentContact(RecentContact recent) {
        if (recents.remove(key(recent.getContactId(), recent.getSessionType())) != null) {
            observe().recentDeleted.emit(recent);
        }
    }

    public synchronized void clearChattingHistory(String account, SessionTypeEnum type) {
        for (IMMessage m : session(account, type)) {
            byUuid.remove(m.getUuid());
        }
        sessions.remove(key(account, type));
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact r : recents.values()) {
            total += r.getUnreadCount();
        }
        return total;
    }

    public synchronized void clearUnreadCount(String account, SessionTypeEnum type) {
        RecentContact recent = recents.get(key(account, type));
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.setUnreadCount(0);
            observe().recent.emit(Collections.singletonList(recent));
        }
    }

    /** The open chat: its received messages do not count as unread. */
    public synchronized void setChattingAccount(String account, SessionTypeEnum type) {
        chattingAccount = account;
    }

    private List<IMMessage> session(String account, SessionTypeEnum type) {
        List<IMMessage> list = sessions.get(key(account, type));
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key(account, type), list);
        }
        return list;
    }

    private static String key(String account, SessionTypeEnum type) {
        return type + "/" + account;
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
