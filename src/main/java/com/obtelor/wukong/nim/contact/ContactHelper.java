/*
 * Registers one contact event listener with NimUIKit when init is called; avatar taps and item
 * taps only write an info log entry, and long presses are ignored.
 */
package com.obtelor.wukong.nim.contact;

import android.content.Context;
import android.util.Log;

import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nim.uikit.nim.api.model.contact.ContactEventListener;

public class ContactHelper {
    private static final String TAG = "ContactHelper";

    /**
     * Each call builds and registers a new anonymous listener through setContactEventListener.
     */
    public static void init() {
        setContactEventListener();
    }

    private static void setContactEventListener() {
        NimUIKit.setContactEventListener(new ContactEventListener() {
            @Override
            public void onAvatarClick(Context context, String account) {
                Log.i(TAG, "onItemClick: 用户信息页");
            }

            @Override
            public void onItemClick(Context context, String account) {
                Log.i(TAG, "onItemClick: 用户信息页");
            }

            // Long presses on a contact run no code.
            @Override
            public void onItemLongClick(Context context, String account) {

            }
        });
    }
}
