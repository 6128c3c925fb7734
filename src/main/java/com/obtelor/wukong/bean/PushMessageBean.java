/*
 * A push message with title, body, image, link and creation time. It also carries its list
 * position in index. Every field is parcelled, and the Parcel constructor reads them in the same
 * order.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 推送消息 (push/list). index is the list position, carried through the delete dialog as JSON.
 */
@Data
@NoArgsConstructor
public class PushMessageBean implements Parcelable {
    private Long id;
    private String title;
    private String content;
    private String image;
    private String url;
    private Long createTime;
    /**
     * A plain int defaulting to 0, so a message that was never given a position reads as the first
     * row.
     */
    private int index;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.image);
        dest.writeString(this.url);
        // createTime is boxed and goes through writeValue so that a missing time comes back as
        // null rather than 0.
        dest.writeValue(this.createTime);
        dest.writeInt(this.index);
    }

    protected PushMessageBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.content = in.readString();
        this.image = in.readString();
        this.url = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.index = in.readInt();
    }

    public static final Creator<PushMessageBean> CREATOR = new Creator<PushMessageBean>() {
        @Override
        public PushMessageBean createFromParcel(Parcel source) {
            return new PushMessageBean(source);
        }

        @Override
        public PushMessageBean[] newArray(int size) {
            return new PushMessageBean[size];
        }
    };
}
