/*
 * Describes a course category node: parent id, name, logo, enabled flag, sort value, its own id
 * and nested child categories, so the children list forms a tree. Two extra constructors fill only
 * the name, or the name and the id. writeToParcel and the Parcel constructor must keep the same
 * field order, and children are parceled recursively as CourseType values.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 课程分类模型
 */
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class CourseType implements Parcelable {

    // 父节点id
    private Long parentId;
    // 分类名称
    private String name;
    // 分类图标
    private String logo;
    // 是否启用
    private boolean enable;
    // 排序值
    private int queue;
    private Long typeId;
    // 子分类
    private List<CourseType> children;

    public CourseType(String name, Long typeId) {
        this.name = name;
        this.typeId = typeId;
    }

    public CourseType(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed Long ids go through writeValue, so a null id survives the round trip and
        // readValue returns null for it.
        dest.writeValue(this.parentId);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.queue);
        dest.writeValue(this.typeId);
        dest.writeList(this.children);
    }

    protected CourseType(Parcel in) {
        this.parentId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.logo = in.readString();
        this.enable = in.readByte() != 0;
        this.queue = in.readInt();
        this.typeId = (Long) in.readValue(Long.class.getClassLoader());
        // The list is created before readList fills it, so after unparceling, children is an empty
        // list rather than null even when it was written as null.
        this.children = new ArrayList<CourseType>();
        in.readList(this.children, CourseType.class.getClassLoader());
    }

    public static final Creator<CourseType> CREATOR = new Creator<CourseType>() {
        @Override
        public CourseType createFromParcel(Parcel source) {
            return new CourseType(source);
        }

        @Override
        public CourseType[] newArray(int size) {
            return new CourseType[size];
        }
    };
}
