// Stand-in for the Netease IM SDK (needs Netease's servers): the sign-in status of this process.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, PWD_ERROR;

    /** True for states the client does not leave by itself (a refused sign-in). */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
