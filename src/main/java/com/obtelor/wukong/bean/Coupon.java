/*
 * Coupon data passed between Android components in a Parcel: writeToParcel writes couponId,
 * couponName and amount, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so both sequences must change together.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 卡券
 */
@Data
@NoArgsConstructor @AllArgsConstructor
public class Coupon implements Parcelable {
    private Long couponId;
    private String couponName;
    private long amount;


    protected Coupon(Parcel in) {
        // readValue pairs with writeValue, which tags the value's type so that a null couponId
        // comes back as null.
        couponId = (Long) in.readValue(Long.class.getClassLoader());
        couponName = in.readString();
        amount = in.readLong();
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(couponId);
        dest.writeString(couponName);
        dest.writeLong(amount);
    }
}
