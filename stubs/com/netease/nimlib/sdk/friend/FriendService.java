// Stand-in for the Netease IM SDK (needs Netease's servers): the friend list with aliases, kept in memory. A direct add makes a friend at once; a
// verify request waits for the other side, which never answers in this process.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendService {
    private final Map<String, String> friends = new HashMap<>();

    public synchronized InvocationFuture<Void> addFriend(AddFriendData data) {
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            if (!friends.containsKey(data.getAccount())) {
                friends.put(data.getAccount(), null);
                changed(data.getAccount());
            }
        }
        return NimFuture.success(null);
    }

    public synchronized boolean isMyFriend(String account) {
        return friends.containsKey(account);
    }

    /**
     * Sets the friend's alias. The teachers a user chats with are friends the IM server holds (no
     * call of the app adds them), so an account not on the list here joins it with the alias.
     */
    public synchronized InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        Object alias = fields.get(FriendFieldEnum.ALIAS);
        friends.put(account, alias == null ? null : alias.toString());
        changed(account);
        return NimFuture.success(null);
    }

    public synchronized List<String> getFriendAccounts() {
        return new ArrayList<>(friends.keySet());
    }

    /** The alias of a friend, or null. */
    public synchronized String getAlias(String account) {
        return friends.get(account);
    }

    private static void changed(String account) {
        NIMClient.getService(FriendServiceObserve.class).friendChanged.emit(Collections.singletonList(account));
    }
}
