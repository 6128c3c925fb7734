// Stand-in for the Netease IM SDK (needs Netease's servers): system messages (friend requests from others; none arrive in this process).
package com.netease.nimlib.sdk.msg;

public class SystemMessageService {
    private int unread;

    public int querySystemMessageUnreadCountBlock() {
        return unread;
    }
}
