/*
 * A feed post with author, text, like and follow state, and attachments, parcelled by hand. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them. Booleans
 * travel as single bytes.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 动态 (dynamic/list). awesomeLoading is a local flag while a like is on its way.
 */
@Data
@NoArgsConstructor
public class DynamicItem implements Parcelable {
    private Long id;
    private Long userId;
    private String userName;
    private String userAvatar;
    private String content;
    private Long createTime;
    private long awesome;
    private boolean liked;
    private boolean followed;
    /**
     * A new instance starts with an empty list, but the parcelled copy takes what
     * createTypedArrayList returns, which is null when null was written.
     */
    private List<Attachments> attachments = new ArrayList<>();
    /**
     * This flag is parcelled too, so a copy made during a like request still shows it as loading.
     */
    private boolean awesomeLoading;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userAvatar);
        dest.writeString(this.content);
        dest.writeValue(this.createTime);
        dest.writeLong(this.awesome);
        // A boolean is written as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.attachments);
        dest.writeByte(this.awesomeLoading ? (byte) 1 : (byte) 0);
    }

    protected DynamicItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.userName = in.readString();
        this.userAvatar = in.readString();
        this.content = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.awesome = in.readLong();
        this.liked = in.readByte() != 0;
        this.followed = in.readByte() != 0;
        // This must use the same Attachments type that writeTypedList wrote, or the elements are
        // misread.
        this.attachments = in.createTypedArrayList(Attachments.CREATOR);
        this.awesomeLoading = in.readByte() != 0;
    }

    public static final Creator<DynamicItem> CREATOR = new Creator<DynamicItem>() {
        @Override
        public DynamicItem createFromParcel(Parcel source) {
            return new DynamicItem(source);
        }

        @Override
        public DynamicItem[] newArray(int size) {
            return new DynamicItem[size];
        }
    };
}
