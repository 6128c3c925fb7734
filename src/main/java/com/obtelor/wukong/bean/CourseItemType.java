/*
 * Course type record carried through a Parcel: writeToParcel writes version, removed, id,
 * createTime, the nested type, parentId, logo, name, detail, enable and queue, and the Parcel
 * constructor behind CREATOR reads them back in the same order. The nested CommonStateMark is
 * itself written as a Parcelable.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 表示课程的类型
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CourseItemType implements Parcelable {
    private int version;
    private int removed;

    private Long id;
    private Long createTime;
    private CommonStateMark type;

    /**
     * 父亲节点id
     */
    private Long parentId;

    //课程类型logo标识
    private String logo;
    private String name;
    //课程类型详情
    private String detail;


    private boolean enable;
    private int queue;





    protected CourseItemType(Parcel in) {
        version = in.readInt();
        removed = in.readInt();
        // Boxed Longs go through readValue so that a null id, createTime or parentId stays null,
        // unlike the primitive ints read with readInt.
        id = (Long) in.readValue(Long.class.getClassLoader());
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        // readParcelable uses CommonStateMark's class loader to resolve the class name that
        // writeParcelable stored ahead of the object's own fields.
        type = (CommonStateMark) in.readParcelable(CommonStateMark.class.getClassLoader());
        parentId = (Long) in.readValue(Long.class.getClassLoader());
        logo = in.readString();
        name = in.readString();
        detail = in.readString();
        // enable is stored as a byte: it is written as 1 or 0 and read back as true for any
        // nonzero value.
        enable = in.readByte() != 0;
        queue = in.readInt();
    }

    public static final Creator<CourseItemType> CREATOR = new Creator<CourseItemType>() {
        @Override
        public CourseItemType createFromParcel(Parcel in) {
            return new CourseItemType(in);
        }

        @Override
        public CourseItemType[] newArray(int size) {
            return new CourseItemType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeInt(removed);
        dest.writeValue(id);
        dest.writeValue(createTime);
        dest.writeParcelable(type, flags);
        dest.writeValue(parentId);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeString(detail);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeInt(queue);
    }
}
