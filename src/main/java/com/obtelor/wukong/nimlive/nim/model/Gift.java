package com.obtelor.wukong.nimlive.nim.model;

import com.netease.nim.uikit.live.constant.GiftItem;

/**
 * A gift received in a live room and how many of it came.
 */
public class Gift {
    private GiftItem giftType;
    private int count;

    public Gift(GiftItem giftType, int count) {
        this.giftType = giftType;
        this.count = count;
    }

    public GiftItem getGiftType() {
        return giftType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
