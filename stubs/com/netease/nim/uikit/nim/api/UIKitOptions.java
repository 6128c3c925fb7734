// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the kit's options.
package com.netease.nim.uikit.nim.api;

import com.netease.nim.uikit.R;

public class UIKitOptions {
    public String appCacheDir;
    public int messageLeftBackground = R.drawable.nim_message_left_bg;
    public int messageRightBackground = R.drawable.nim_message_right_bg;
}
