/*
 * Carries one user of a follow or follower list between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order, because the reader
 * takes the values back in exactly the order they were written.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 关注/粉丝 (friend/follows, friend/followMes). change is a local flag while an unfollow is on its way.
 */
@Data
@NoArgsConstructor
public class UserBaseInfo implements Parcelable {
    private Long userId;
    private String name;
    private String avatar;
    private String role;
    private boolean mutual;                // 互相关注
    private boolean change;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userId goes through writeValue so that a null Long survives the trip; readValue in the
        // constructor gives it back as null.
        dest.writeValue(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.role);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.mutual ? (byte) 1 : (byte) 0);
        dest.writeByte(this.change ? (byte) 1 : (byte) 0);
    }

    protected UserBaseInfo(Parcel in) {
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.avatar = in.readString();
        this.role = in.readString();
        this.mutual = in.readByte() != 0;
        this.change = in.readByte() != 0;
    }

    public static final Creator<UserBaseInfo> CREATOR = new Creator<UserBaseInfo>() {
        @Override
        public UserBaseInfo createFromParcel(Parcel source) {
            return new UserBaseInfo(source);
        }

        @Override
        public UserBaseInfo[] newArray(int size) {
            return new UserBaseInfo[size];
        }
    };
}
