/*
 * Holds a user's sign-in state for an activity: the streak count, whether today is signed, the
 * last sign-in time and a list of Reward entries. It flattens this state into an Android Parcel.
 * The Parcel constructor reads the fields back in exactly the order writeToParcel writes them, so
 * a new field must go at the same position in both.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SignInBean implements Parcelable {

    private Long id;
    private Long startTime;             //活动开始时间
    private long times;                    //连续签到次数
    private boolean today;                 //今天是否签到
    private Long lastCheckIn;           //用户上次签到时间
    private List<Reward> rewards;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.startTime);
        dest.writeLong(this.times);
        // The boolean is stored as a byte of 1 or 0 and read back with nonzero meaning true.
        dest.writeByte(this.today ? (byte) 1 : (byte) 0);
        dest.writeValue(this.lastCheckIn);
        // Reward must be Parcelable, and a null list comes back as null from createTypedArrayList.
        dest.writeTypedList(this.rewards);
    }

    protected SignInBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.times = in.readLong();
        this.today = in.readByte() != 0;
        this.lastCheckIn = (Long) in.readValue(Long.class.getClassLoader());
        this.rewards = in.createTypedArrayList(Reward.CREATOR);
    }

    public static final Creator<SignInBean> CREATOR = new Creator<SignInBean>() {
        @Override
        public SignInBean createFromParcel(Parcel source) {
            return new SignInBean(source);
        }

        @Override
        public SignInBean[] newArray(int size) {
            return new SignInBean[size];
        }
    };
}
