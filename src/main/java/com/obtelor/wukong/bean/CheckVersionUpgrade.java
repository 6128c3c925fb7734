/*
 * Holds the result of an app version check: the record's id, creation time, app and platform
 * markers, name, download url, detail text, and two flags named internal and needs. It is parceled
 * by writing the fields in one fixed order that the Parcel constructor reads back in the same
 * sequence.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckVersionUpgrade implements Parcelable {
    private int version;
    private int removed;
    private Long id;
    private Long createTime;
    private CommonStateMark app;
    private CommonStateMark platform;
    private String name;
    private String url;
    private String detail;
    private boolean internal;
    private boolean needs;

    public static final Parcelable.Creator<CheckVersionUpgrade> CREATOR = new Parcelable.Creator<CheckVersionUpgrade>() {
        @Override
        public CheckVersionUpgrade createFromParcel(Parcel source) {
            return new CheckVersionUpgrade(source);
        }

        @Override
        public CheckVersionUpgrade[] newArray(int size) {
            return new CheckVersionUpgrade[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeInt(this.removed);
        // id and createTime are nullable boxed Longs, so writeValue is used to keep null intact.
        // version and removed are primitives and go out as plain ints.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        // app and platform are nested CommonStateMark Parcelables. A null marker is written as
        // null and reads back as null.
        dest.writeParcelable(this.app, flags);
        dest.writeParcelable(this.platform, flags);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.detail);
        // Each boolean becomes one byte, 1 or 0. Its position, after detail and in the order
        // internal then needs, must match the reads in the constructor.
        dest.writeByte(this.internal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needs ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel exactly. Adding a field requires inserting its write and its read at
     * the same position, or every later field would decode from the wrong bytes.
     */
    protected CheckVersionUpgrade(Parcel in) {
        this.version = in.readInt();
        this.removed = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.app = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.platform = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.name = in.readString();
        this.url = in.readString();
        this.detail = in.readString();
        this.internal = in.readByte() != 0;
        this.needs = in.readByte() != 0;
    }
}
