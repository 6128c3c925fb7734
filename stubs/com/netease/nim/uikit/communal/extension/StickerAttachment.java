// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a sticker message.
package com.netease.nim.uikit.communal.extension;

public class StickerAttachment extends CustomAttachment {
}
