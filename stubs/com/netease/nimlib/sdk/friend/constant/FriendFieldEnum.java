// Stand-in for the Netease IM SDK (needs Netease's servers): the editable fields of a friend.
package com.netease.nimlib.sdk.friend.constant;

public enum FriendFieldEnum {
    ALIAS
}
