/*
 * Describes one selectable service-area entry and carries it between Android components as a
 * Parcel, writing and reading its seven fields in one fixed order. Lombok generates the accessors,
 * equality and the plain constructors.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ServiceAreaItem  implements Parcelable {
    /**
     * 主键id
     */
    private Long id;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 名称
     */
    private String name;

    /**
     * 对应url地址
     */
    private String detail;

    /**
     * 列表排序
     */
    private int queue;

    /**
     * 课程加盟老师个数
     */
    private long teacherCount;

    /**
     * 是否被选中
     */
    private boolean choice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps the boxed id and createTime nullable across the Parcel, at the cost of
        // a type tag per value.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeString(this.name);
        dest.writeString(this.detail);
        dest.writeInt(this.queue);
        dest.writeLong(this.teacherCount);
        // The choice flag travels as one byte, 1 or 0, and is read back as true for any nonzero
        // byte, so the selected state is kept.
        dest.writeByte(this.choice ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in the exact order writeToParcel wrote; reading queue before detail, for example,
     * would take string bytes as an int.
     */
    protected ServiceAreaItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.detail = in.readString();
        this.queue = in.readInt();
        this.teacherCount = in.readLong();
        this.choice = in.readByte() != 0;
    }

    /**
     * Framework entry point for rebuilding instances; newArray only allocates an empty array of
     * the given size.
     */
    public static final Creator<ServiceAreaItem> CREATOR = new Creator<ServiceAreaItem>() {
        @Override
        public ServiceAreaItem createFromParcel(Parcel source) {
            return new ServiceAreaItem(source);
        }

        @Override
        public ServiceAreaItem[] newArray(int size) {
            return new ServiceAreaItem[size];
        }
    };
}
