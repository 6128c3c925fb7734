// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a gift of the live room / service rating (from the backend's gift list).
package com.netease.nim.uikit.live.constant;

import java.io.Serializable;

public class GiftItem implements Serializable {
    private Long id;
    private String name;
    private long price;
    private String imageUrl;
    private long gift_count;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** How many of this gift the user picked (kept on the client). */
    public long getGift_count() {
        return gift_count;
    }

    public void setGift_count(long gift_count) {
        this.gift_count = gift_count;
    }
}
