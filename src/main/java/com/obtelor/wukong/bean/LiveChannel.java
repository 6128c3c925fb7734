/*
 * Holds a live channel's chat room id and its push and pull stream addresses. The fields are
 * parcelled in a fixed order that the Parcel constructor repeats.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 直播频道 (LiveItem.sinaChannel): the chat room and the stream addresses.
 */
@Data
@NoArgsConstructor
public class LiveChannel implements Parcelable {
    /**
     * Boxed, and written with writeValue, so a channel without a chat room keeps a null id.
     */
    private Long chatRoomId;
    private String pushUrl;
    private String rtmpPullUrl;
    private String hlsPullUrl;
    private String httpPullUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four addresses follow the id in this exact order; reordering them here without doing
        // the same in the constructor would swap the URLs.
        dest.writeValue(this.chatRoomId);
        dest.writeString(this.pushUrl);
        dest.writeString(this.rtmpPullUrl);
        dest.writeString(this.hlsPullUrl);
        dest.writeString(this.httpPullUrl);
    }

    protected LiveChannel(Parcel in) {
        this.chatRoomId = (Long) in.readValue(Long.class.getClassLoader());
        this.pushUrl = in.readString();
        this.rtmpPullUrl = in.readString();
        this.hlsPullUrl = in.readString();
        this.httpPullUrl = in.readString();
    }

    public static final Creator<LiveChannel> CREATOR = new Creator<LiveChannel>() {
        @Override
        public LiveChannel createFromParcel(Parcel source) {
            return new LiveChannel(source);
        }

        @Override
        public LiveChannel[] newArray(int size) {
            return new LiveChannel[size];
        }
    };
}
