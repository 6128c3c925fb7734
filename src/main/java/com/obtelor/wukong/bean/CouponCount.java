/*
 * Carries three coupon counts as longs (not yet claimed, unused and used) and parcels them in that
 * fixed order.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 优惠卷 分类显示的 数字
 */
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class CouponCount implements Parcelable {

    // 未领取优惠券数量
    private long unGot;
    // 未使用优惠券数量
    private long unused;
    // 已使用优惠券数量
    private long used;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.unGot);
        dest.writeLong(this.unused);
        dest.writeLong(this.used);
    }

    /**
     * Reads the three counts in the order writeToParcel wrote them; swapping two reads would
     * silently exchange the counts, because a Parcel holds no field names.
     */
    protected CouponCount(Parcel in) {
        this.unGot = in.readLong();
        this.unused = in.readLong();
        this.used = in.readLong();
    }

    /**
     * Android calls this CREATOR to rebuild a CouponCount or to allocate an array of them.
     */
    public static final Creator<CouponCount> CREATOR = new Creator<CouponCount>() {
        @Override
        public CouponCount createFromParcel(Parcel source) {
            return new CouponCount(source);
        }

        @Override
        public CouponCount[] newArray(int size) {
            return new CouponCount[size];
        }
    };
}
