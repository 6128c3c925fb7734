/*
 * Holds one introduction entry as a Lombok data bean that Android can pass in a Parcel.
 * writeToParcel writes the thirteen fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, must read them back in exactly that order. A change to either side has to be
 * mirrored in the other.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class IntroduceBean implements Parcelable {

    private int version;
    private int removed;
    private Long id;
    private Long createTime;
    private CommonStateMark type;
    private String title;
    private String cover;
    private List<String> tags;
    private String content;
    private boolean top;
    private boolean enable;
    private int queue;
    private long visit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeInt(this.removed);
        // writeValue records a type tag with the value, so a null id or createTime is kept and
        // read back as null.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeParcelable(this.type, flags);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        // A null list is written as a length of -1, and createStringArrayList then returns null
        // rather than an empty list.
        dest.writeStringList(this.tags);
        dest.writeString(this.content);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.queue);
        // visit is a primitive long, so it is written with writeLong and can never be null.
        dest.writeLong(this.visit);
    }

    protected IntroduceBean(Parcel in) {
        this.version = in.readInt();
        this.removed = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.title = in.readString();
        this.cover = in.readString();
        // Builds a new ArrayList from the strings written by writeStringList.
        this.tags = in.createStringArrayList();
        this.content = in.readString();
        this.top = in.readByte() != 0;
        this.enable = in.readByte() != 0;
        this.queue = in.readInt();
        this.visit = in.readLong();
    }

    public static final Creator<IntroduceBean> CREATOR = new Creator<IntroduceBean>() {
        @Override
        public IntroduceBean createFromParcel(Parcel source) {
            return new IntroduceBean(source);
        }

        @Override
        public IntroduceBean[] newArray(int size) {
            return new IntroduceBean[size];
        }
    };
}
