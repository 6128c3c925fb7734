package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 签到奖励 (SignInBean.rewards): given after days days in a row; got once received.
 */
@Data
@NoArgsConstructor
public class Reward implements Parcelable {
    /**
     * A sign-in reward with the number of consecutive days it needs, its title, and whether it was
     * received. It is parcelled by hand in a fixed order.
     */
    private Long id;
    /**
     * A primitive long, so a missing value reads as 0 days.
     */
    private long days;
    private String title;
    private boolean got;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeLong(this.days);
        dest.writeString(this.title);
        // got travels as byte 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte(this.got ? (byte) 1 : (byte) 0);
    }

    protected Reward(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.days = in.readLong();
        this.title = in.readString();
        this.got = in.readByte() != 0;
    }

    public static final Creator<Reward> CREATOR = new Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel source) {
            return new Reward(source);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };
}
