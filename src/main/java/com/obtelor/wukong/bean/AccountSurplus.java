/*
 * Carries two long balances, money and integral, between Android components as a Parcelable.
 * Lombok generates the accessors, equals, hashCode and both public constructors.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AccountSurplus implements Parcelable {
    private long money;
    private long integral;

    public static final Parcelable.Creator<AccountSurplus> CREATOR = new Parcelable.Creator<AccountSurplus>() {
        @Override
        public AccountSurplus createFromParcel(Parcel source) {
            return new AccountSurplus(source);
        }

        @Override
        public AccountSurplus[] newArray(int size) {
            return new AccountSurplus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.money);
        dest.writeLong(this.integral);
    }

    /**
     * Reads the fields back in the order writeToParcel writes them, money then integral. Both are
     * plain longs, so swapping the order on one side would silently exchange the two values
     * instead of failing.
     */
    protected AccountSurplus(Parcel in) {
        this.money = in.readLong();
        this.integral = in.readLong();
    }
}
