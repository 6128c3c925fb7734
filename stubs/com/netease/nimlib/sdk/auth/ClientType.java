// Stand-in for the Netease IM SDK (needs Netease's servers): the kinds of client a user signs in with.
package com.netease.nimlib.sdk.auth;

public class ClientType {
    public static final int Android = 1;
    public static final int iOS = 2;
    public static final int Windows = 4;
    public static final int Web = 16;
    public static final int MAC = 64;
}
