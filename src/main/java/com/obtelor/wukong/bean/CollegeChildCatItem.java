/*
 * Holds a position, a category number, an optional MainCollegeTab and a display name, and lets
 * Android pass them between components as a Parcelable. Lombok supplies the constructors,
 * accessors, equals, hashCode and toString. writeToParcel and the Parcel constructor must keep the
 * same field order (index, cat, tab ordinal, name), because a Parcel is read by position and holds
 * no field names.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtelor.wukong.enum_tab.MainCollegeTab;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * College Main 页面 的子界面的 每个联动的 清单
 */
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class CollegeChildCatItem implements Parcelable {

    private int index;
    /**
     * 大类
     */
    private int cat;
    /**
     * 对应的 enum
     */
    private MainCollegeTab collegeTab;
    /**
     * UI 用于显示的名字
     */
    private String catName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.cat);
        // -1 marks a null tab
        dest.writeInt(this.collegeTab == null ? -1 : this.collegeTab.ordinal());
        dest.writeString(this.catName);
    }

    protected CollegeChildCatItem(Parcel in) {
        this.index = in.readInt();
        this.cat = in.readInt();
        int tmpCollegeTab = in.readInt();
        // The tab is stored as its ordinal, so reordering or inserting MainCollegeTab constants
        // changes which tab an already written parcel restores; for example, a stored 2 maps to
        // whatever constant is third in values().
        this.collegeTab = tmpCollegeTab == -1 ? null : MainCollegeTab.values()[tmpCollegeTab];
        this.catName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild an item through the protected Parcel constructor, or to
     * allocate an array of items.
     */
    public static final Creator<CollegeChildCatItem> CREATOR = new Creator<CollegeChildCatItem>() {
        @Override
        public CollegeChildCatItem createFromParcel(Parcel source) {
            return new CollegeChildCatItem(source);
        }

        @Override
        public CollegeChildCatItem[] newArray(int size) {
            return new CollegeChildCatItem[size];
        }
    };
}
