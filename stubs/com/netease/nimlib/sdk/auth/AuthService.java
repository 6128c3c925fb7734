// Stand-in for the Netease IM SDK (needs Netease's servers): sign-in. A sign-in service is not rebuilt: any non-empty account and token sign in.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthService {
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private final List<OnlineClient> otherClients = new ArrayList<>();

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            setStatus(StatusCode.PWD_ERROR);
            return NimFuture.failed(ResponseCode.RES_EPASSWORD);
        }
        setStatus(StatusCode.LOGINING);
        account = info.getAccount();
        setStatus(StatusCode.LOGINED);
        return NimFuture.success(info);
    }

    public void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        if (!otherClients.remove(client)) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        observer().otherClients.emit(new ArrayList<>(otherClients));
        return NimFuture.success(null);
    }

    /** No other client ever signs this one out here, so there is no kicking client type. */
    public int getKickedClientType() {
        return 0;
    }

    public StatusCode getStatus() {
        return status;
    }

    /** The signed-in account, or null. */
    public String getAccount() {
        return account;
    }

    private void setStatus(StatusCode code) {
        status = code;
        observer().onlineStatus.emit(code);
    }

    private static AuthServiceObserver observer() {
        return NIMClient.getService(AuthServiceObserver.class);
    }
}
