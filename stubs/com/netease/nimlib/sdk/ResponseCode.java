// Stand-in for the Netease IM SDK (needs Netease's servers): result codes of the in-process requests.
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    public static final int RES_EPASSWORD = 302;
    public static final int RES_FORBIDDEN = 403;
    public static final int RES_ENONEXIST = 404;
    public static final int RES_ETIMEOUT = 408;
    public static final int RES_EXCEPTION = 1000;
    public static final int RES_CHATROOM_MUTED = 13004;
}
