// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the kit's static entry points.
package com.netease.nim.uikit.nim.api;

import android.content.Context;

import com.netease.nim.uikit.live.LiveRequestDataListener;
import com.netease.nim.uikit.nim.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.nim.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.nim.api.model.contact.ContactProvider;
import com.netease.nim.uikit.nim.api.model.location.LocationProvider;
import com.netease.nim.uikit.nim.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.nim.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.nim.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.nim.api.model.session.SessionBarEventListener;
import com.netease.nim.uikit.nim.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.nim.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.nim.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.nim.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class NimUIKit {
    private static String customerServiceAccount;
    private static String mineInviteAccount;

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
    }

    public static boolean isInitComplete() {
        return NimUIKitImpl.isInitComplete();
    }

    /**
     * Only hands the caller's callback to the login future. The public NimUIKit wraps that
     * callback so that, on success, the kit records the signed-in account before the caller hears
     * of it.
     */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    /**
     * Passes no session customization, whereas the public kit opens the chat with its shared P2P
     * customization.
     */
    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account, null, null);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }

    public static String getCustomerServiceAccount() {
        return customerServiceAccount;
    }

    public static void setCustomerServiceAccount(String account) {
        customerServiceAccount = account;
    }

    public static String getMineInviteAccount() {
        return mineInviteAccount;
    }

    public static void setMineInviteAccount(String account) {
        mineInviteAccount = account;
    }

    public static ContactProvider getContactProvider() {
        return NimUIKitImpl.getContactProvider();
    }

    public static UserInfoObservable getUserInfoObservable() {
        return NimUIKitImpl.getUserInfoObservable();
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return NimUIKitImpl.getContactChangedObservable();
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return NimUIKitImpl.getOnlineStateChangeObservable();
    }

    public static boolean enableOnlineState() {
        return NimUIKitImpl.enableOnlineState();
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        NimUIKitImpl.setOnlineStateContentProvider(provider);
    }

    public static void setSessionBarEventListener(SessionBarEventListener listener) {
        NimUIKitImpl.setSessionBarEventListener(listener);
    }

    public static void setContactEventListener(ContactEventListener listener) {
        NimUIKitImpl.setContactEventListener(listener);
    }

    public static void setLiveRequestDataListener(LiveRequestDataListener listener) {
        NimUIKitImpl.setLiveRequestDataListener(listener);
    }

    public static void setLocationProvider(LocationProvider provider) {
        NimUIKitImpl.setLocationProvider(provider);
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        NimUIKitImpl.setCustomPushContentProvider(provider);
    }
}
