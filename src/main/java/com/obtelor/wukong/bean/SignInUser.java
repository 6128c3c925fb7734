/*
 * Mirrors a stored sign-in record for one user and moves it across Android components as a Parcel.
 * It holds a version, a removed flag, ids, the creation and last sign-in times and the streak
 * count. writeToParcel and the Parcel constructor share one field order: the two ints first, then
 * four nullable Longs, then the streak.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SignInUser implements Parcelable {

    private int version;
    private int removed;
    private Long id;
    private Long createTime;
    private Long userId;
    private Long lastCheckIn;
    private long times;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeInt(this.removed);
        // The boxed Long fields go through writeValue so null stays null. The primitive version,
        // removed and times use fixed-size writes and are 0 unless set.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeValue(this.userId);
        dest.writeValue(this.lastCheckIn);
        dest.writeLong(this.times);
    }

    protected SignInUser(Parcel in) {
        this.version = in.readInt();
        this.removed = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.lastCheckIn = (Long) in.readValue(Long.class.getClassLoader());
        this.times = in.readLong();
    }

    public static final Creator<SignInUser> CREATOR = new Creator<SignInUser>() {
        @Override
        public SignInUser createFromParcel(Parcel source) {
            return new SignInUser(source);
        }

        @Override
        public SignInUser[] newArray(int size) {
            return new SignInUser[size];
        }
    };
}
