/*
 * Coupon entry rebuilt from a Parcel: writeToParcel emits the eight fields in declaration order,
 * and the Parcel constructor, called by CREATOR, reads them in that order, so any added field must
 * sit at the same position in both. Lombok's AllArgsConstructor also takes the fields in
 * declaration order.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CouponBean implements Parcelable {
    private Long id;
    private Long createTime;
    private Long expiredTime;
    private String name;
    private long value;
    private long suffice;
    private boolean used;
    private boolean select;

    /** The got filter of coupon/users: 0, 1 or 2. */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CouponType {}

    protected CouponBean(Parcel in) {
        // The three boxed Longs use readValue/writeValue so that null ids and times survive the
        // round trip; value and suffice are primitives handled with readLong/writeLong.
        id = (Long) in.readValue(Long.class.getClassLoader());
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        expiredTime = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        value = in.readLong();
        suffice = in.readLong();
        // Each flag travels as one byte written as 1 or 0; on reading, any nonzero byte counts as
        // true.
        used = in.readByte() != 0;
        select = in.readByte() != 0;
    }

    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(createTime);
        dest.writeValue(expiredTime);
        dest.writeString(name);
        dest.writeLong(value);
        dest.writeLong(suffice);
        dest.writeByte((byte) (used ? 1 : 0));
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
