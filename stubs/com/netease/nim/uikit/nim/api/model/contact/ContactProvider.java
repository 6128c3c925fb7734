// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): reads contact data (the aliases of the SDK's friend list).
package com.netease.nim.uikit.nim.api.model.contact;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

public class ContactProvider {
    public String getAlias(String account) {
        return NIMClient.getService(FriendService.class).getAlias(account);
    }
}
