// Stand-in for the Netease IM SDK (needs Netease's servers): messages and recent conversations, kept in memory in this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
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

    /** One account's conversations and recent contacts, keyed by session type and peer. */
    private static class Box {
        final Map<String, List<IMMessage>> sessions = new HashMap<>();
        final Map<String, RecentContact> recents = new LinkedHashMap<>();
    }

    private final Map<String, Box> boxes = new HashMap<>();
    private final Map<String, IMMessage> byUuid = new HashMap<>();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;

    /**
     * Stores the message in the conversations of both sides (a P2P message goes to the sender's
     * chat with the receiver and the receiver's chat with the sender) and updates their recent
     * contacts; the receiver's unread count grows unless that chat is open here. The signed-in
     * account's observers hear it: the sender gets its status, the receiver gets the message.
     */
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // Nothing goes over a network as in the SDK: the receiver's copy is stored here at once,
        // observers fire only for the signed-in account, and resend is ignored.
        String from = message.getFromAccount();
        if (from == null) {
            message.setStatus(MsgStatusEnum.fail);
            observe().status.emit(message);
            return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        Map<String, String> sides = new LinkedHashMap<>();
        sides.put(from, message.getSessionId(from));
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            sides.put(message.getSessionId(from), from);
        }
        boolean stored = byUuid.containsKey(message.getUuid());
        byUuid.put(message.getUuid(), message);
        message.setStatus(MsgStatusEnum.success);
        String me = me();
        for (Map.Entry<String, String> side : sides.entrySet()) {
            Box box = box(side.getKey());
            if (!stored) {
                session(box, side.getValue(), message.getSessionType()).add(message);
            }
            RecentContact recent = box.recents.get(key(side.getValue(), message.getSessionType()));
            if (recent == null) {
                recent = new RecentContact(side.getValue(), message.getSessionType(), 0, message.getTime());
                box.recents.put(key(side.getValue(), message.getSessionType()), recent);
            }
            recent.setRecentMessage(message);
            boolean mine = side.getKey().equals(me);
            if (!side.getKey().equals(from) && !(mine && side.getValue().equals(chattingAccount))) {
                recent.setUnreadCount(recent.getUnreadCount() + 1);
            }
            if (mine) {
                if (side.getKey().equals(from)) {
                    observe().status.emit(message);
                } else {
                    observe().receive.emit(Collections.singletonList(message));
                }
                observe().recent.emit(Collections.singletonList(recent));
            }
        }
        return NimFuture.success(null);
    }

    /** The messages of one conversation, oldest first. */
    public synchronized List<IMMessage> querySessionMessagesBlock(String account, SessionTypeEnum type) {
        return new ArrayList<>(session(box(me()), account, type));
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
        List<RecentContact> list = new ArrayList<>(box(me()).recents.values());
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
        return box(me()).recents.get(key(account, type));
    }

    /**
     * saveToDB is ignored here and the entry is always stored, while the SDK keeps it in its local
     * database only when that flag is true.
     */
    public synchronized RecentContact createEmptyRecentContact(String account, SessionTypeEnum type, long tag, long time, boolean saveToDB) {
        RecentContact recent = new RecentContact(account, type, tag, time);
        box(me()).recents.put(key(account, type), recent);
        observe().recent.emit(Collections.singletonList(recent));
        return recent;
    }

    public synchronized void updateRecentAndNotify(RecentContact recent) {
        box(me()).recents.put(key(recent.getContactId(), recent.getSessionType()), recent);
        observe().recent.emit(Collections.singletonList(recent));
    }

    public synchronized void deleteRecentContact(RecentContact recent) {
        if (box(me()).recents.remove(key(recent.getContactId(), recent.getSessionType())) != null) {
            observe().recentDeleted.emit(recent);
        }
    }

    /** Clears this account's side of the conversation; the other side keeps its copy. */
    public synchronized void clearChattingHistory(String account, SessionTypeEnum type) {
        box(me()).sessions.remove(key(account, type));
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact r : box(me()).recents.values()) {
            total += r.getUnreadCount();
        }
        return total;
    }

    public synchronized void clearUnreadCount(String account, SessionTypeEnum type) {
        RecentContact recent = box(me()).recents.get(key(account, type));
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.setUnreadCount(0);
            observe().recent.emit(Collections.singletonList(recent));
        }
    }

    /** The open chat: its received messages do not count as unread. */
    public synchronized void setChattingAccount(String account, SessionTypeEnum type) {
        // The session type is ignored, and MSG_CHATTING_ACCOUNT_ALL is compared as a plain account
        // ID, so unlike the SDK it does not stop unread counting in every chat.
        chattingAccount = account;
    }

    /** The signed-in account's box; a throwaway one when nobody is signed in. */
    private Box box(String account) {
        if (account == null) {
            return new Box();
        }
        Box box = boxes.get(account);
        if (box == null) {
            box = new Box();
            boxes.put(account, box);
        }
        return box;
    }

    private static List<IMMessage> session(Box box, String account, SessionTypeEnum type) {
        List<IMMessage> list = box.sessions.get(key(account, type));
        if (list == null) {
            list = new ArrayList<>();
            box.sessions.put(key(account, type), list);
        }
        return list;
    }

    private static String key(String account, SessionTypeEnum type) {
        return type + "/" + account;
    }

    private static String me() {
        return NIMClient.getService(AuthService.class).getAccount();
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
