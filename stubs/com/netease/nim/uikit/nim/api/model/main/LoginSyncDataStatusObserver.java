// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): tells when the data sync after sign-in is done (at once: the data is in this process).
package com.netease.nim.uikit.nim.api.model.main;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

public class LoginSyncDataStatusObserver {
    private static LoginSyncDataStatusObserver instance;
    private final ObserverList<Void> completed = new ObserverList<>();

    public static synchronized LoginSyncDataStatusObserver getInstance() {
        if (instance == null) {
            instance = new LoginSyncDataStatusObserver();
        }
        return instance;
    }

    private LoginSyncDataStatusObserver() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code == StatusCode.LOGINED) {
                    completed.emit(null);
                }
            }
        }, true);
    }

    /** Returns true when the sync is already done; otherwise the observer hears when it is. */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            return true;
        }
        completed.register(observer, true);
        return false;
    }
}
