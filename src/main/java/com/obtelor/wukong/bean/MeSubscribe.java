/*
 * Bundles the user's reserved activities and live items into one Parcelable. It writes the
 * activities list and then the lives list as typed lists, and reads them back in that order using
 * each element type's CREATOR.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 我的 预约的活动和直播
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MeSubscribe implements Parcelable {

    private List<EntityActive> activities;

    private List<LiveItem> lives;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.activities);
        dest.writeTypedList(this.lives);
    }

    protected MeSubscribe(Parcel in) {
        // The read order must match writeToParcel, activities first and then lives; swapping them
        // would decode one type's data with the other type's CREATOR.
        this.activities = in.createTypedArrayList(EntityActive.CREATOR);
        this.lives = in.createTypedArrayList(LiveItem.CREATOR);
    }

    public static final Creator<MeSubscribe> CREATOR = new Creator<MeSubscribe>() {
        @Override
        public MeSubscribe createFromParcel(Parcel source) {return new MeSubscribe(source);}

        @Override
        public MeSubscribe[] newArray(int size) {return new MeSubscribe[size];}
    };
}
