// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): what the recent-conversation list asks its host.
package com.netease.nim.uikit.nim.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /** The line shown for a custom message, or null for the default. */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /** The line shown for a tip message, or null for the default. */
    String getDigestOfTipMsg(RecentContact recent);
}
