// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the kit's state behind NimUIKit.
package com.netease.nim.uikit.nim.impl;

import android.content.Context;

import com.netease.nim.uikit.live.LiveRequestDataListener;
import com.netease.nim.uikit.nim.api.UIKitOptions;
import com.netease.nim.uikit.nim.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.nim.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.nim.api.model.contact.ContactProvider;
import com.netease.nim.uikit.nim.api.model.location.LocationProvider;
import com.netease.nim.uikit.nim.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.nim.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.nim.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.nim.api.model.session.SessionBarEventListener;
import com.netease.nim.uikit.nim.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.nim.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the kit's state in static fields. init stores the application context, replaces the
 * default options only when it is given non-null options, creates a new contact provider and new
 * observables, and marks the kit as initialized. Other providers and listeners are set separately
 * and read back through getters. In this stub the live-request, location and push-content setters
 * only store their value and have no getter. Message row classes are registered per attachment
 * class and looked up by walking up the attachment's superclasses.
 */
public class NimUIKitImpl {
    private static Context context;
    private static UIKitOptions options = new UIKitOptions();
    private static boolean initComplete;
    private static ContactProvider contactProvider;
    private static UserInfoObservable userInfoObservable;
    private static ContactChangedObservable contactChangedObservable;
    private static OnlineStateChangeObservable onlineStateChangeObservable;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static SessionBarEventListener sessionBarEventListener;
    private static ContactEventListener contactEventListener;
    private static LiveRequestDataListener liveRequestDataListener;
    private static LocationProvider locationProvider;
    private static CustomPushContentProvider customPushContentProvider;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void init(Context ctx, UIKitOptions kitOptions) {
        context = ctx.getApplicationContext();
        if (kitOptions != null) {
            options = kitOptions;
        }
        contactProvider = new ContactProvider();
        userInfoObservable = new UserInfoObservable();
        contactChangedObservable = new ContactChangedObservable();
        onlineStateChangeObservable = new OnlineStateChangeObservable();
        initComplete = true;
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static boolean isInitComplete() {
        return initComplete;
    }

    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    /** Online state shows when the app gave a provider for its text. */
    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static SessionBarEventListener getSessionBarEventListener() {
        return sessionBarEventListener;
    }

    public static void setSessionBarEventListener(SessionBarEventListener listener) {
        sessionBarEventListener = listener;
    }

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static void setLiveRequestDataListener(LiveRequestDataListener listener) {
        liveRequestDataListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The holder registered for the attachment's class (or a superclass of it), or null. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment.getClass(); c != null; c = c.getSuperclass()) {
            if (viewHolders.containsKey(c)) {
                return viewHolders.get(c);
            }
        }
        return null;
    }
}
