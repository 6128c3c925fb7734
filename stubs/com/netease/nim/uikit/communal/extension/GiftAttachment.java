// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a gift sent in the live room.
package com.netease.nim.uikit.communal.extension;

import com.netease.nim.uikit.live.constant.GiftItem;

public class GiftAttachment extends CustomAttachment {
    private final GiftItem giftType;

    public GiftAttachment(GiftItem giftType) {
        this.giftType = giftType;
    }

    public GiftItem getGiftType() {
        return giftType;
    }
}
