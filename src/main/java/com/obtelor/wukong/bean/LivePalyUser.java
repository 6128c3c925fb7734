/*
 * A live purchase record that pairs the buyer's avatar with the nested live item. It is parcelled
 * by hand.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 直播购买记录 (live/buys): the buyer and the live bought.
 */
@Data
@NoArgsConstructor
public class LivePalyUser implements Parcelable {
    private String userAvatar;
    private LivePalyUserLive live;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userAvatar);
        // The nested live object is written with its class, so reading it back needs the
        // LivePalyUserLive class loader, and a null live stays null.
        dest.writeParcelable(this.live, flags);
    }

    protected LivePalyUser(Parcel in) {
        this.userAvatar = in.readString();
        this.live = in.readParcelable(LivePalyUserLive.class.getClassLoader());
    }

    public static final Creator<LivePalyUser> CREATOR = new Creator<LivePalyUser>() {
        @Override
        public LivePalyUser createFromParcel(Parcel source) {
            return new LivePalyUser(source);
        }

        @Override
        public LivePalyUser[] newArray(int size) {
            return new LivePalyUser[size];
        }
    };
}
