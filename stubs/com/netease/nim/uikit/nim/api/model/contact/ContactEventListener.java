// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): taps on a contact in the kit's contact list.
package com.netease.nim.uikit.nim.api.model.contact;

import android.content.Context;

public interface ContactEventListener {
    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
