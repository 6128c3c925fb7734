// Stand-in for the Netease IM SDK (needs Netease's servers): how a friend is added.
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    DIRECT_ADD, VERIFY_REQUEST
}
