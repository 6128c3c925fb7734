// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a burn-after-reading message.
package com.netease.nim.uikit.communal.extension;

public class SnapChatAttachment extends CustomAttachment {
}
