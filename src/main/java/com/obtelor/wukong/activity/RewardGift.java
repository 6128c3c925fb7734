/*
 * Holds a gift's id, name, price and amount, and can cross component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: giftId, name,
 * price, amount. CREATOR rebuilds instances through that constructor.
 */
package com.obtelor.wukong.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardGift implements Parcelable {
    /**
     * A boxed Long, so the id may be null; writeValue and readValue carry that null through the
     * parcel.
     */
    private Long giftId;
    private String name;
    private long price;
    private long amount;

    public RewardGift(Long giftId, String name, long price, long amount) {
        this.giftId = giftId;
        this.name = name;
        this.price = price;
        this.amount = amount;
    }

    public Long getGiftId() {
        return giftId;
    }

    public void setGiftId(Long giftId) {
        this.giftId = giftId;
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

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public RewardGift() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in RewardGift(Parcel), or the fields
        // would be read into the wrong slots.
        dest.writeValue(this.giftId);
        dest.writeString(this.name);
        dest.writeLong(this.price);
        dest.writeLong(this.amount);
    }

    protected RewardGift(Parcel in) {
        // readValue returns an Object, so it is cast back to Long; a null written by writeValue
        // reads back as null.
        this.giftId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.price = in.readLong();
        this.amount = in.readLong();
    }

    /**
     * Parcelable requires a public static CREATOR to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<RewardGift> CREATOR = new Parcelable.Creator<RewardGift>() {
        @Override
        public RewardGift createFromParcel(Parcel source) {
            return new RewardGift(source);
        }

        @Override
        public RewardGift[] newArray(int size) {
            return new RewardGift[size];
        }
    };
}
