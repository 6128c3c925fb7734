// Stand-in for the Netease IM SDK (needs Netease's servers): another signed-in client of the same account.
package com.netease.nimlib.sdk.auth;

public interface OnlineClient {
    int getClientType();
}
