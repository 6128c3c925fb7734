/*
 * Carries one VIP grade between components as a Parcel, with writeToParcel and the Parcel
 * constructor kept in the same field order. The nullable Long and Boolean fields go through
 * writeValue and readValue so that null is kept. The primitive fields use fixed-width writes, so
 * none of them can be null.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * VIP等级 (vip/all, vip/user, CoursesItem.vip). value is the recharge threshold in fen.
 */
@Data
@NoArgsConstructor
public class VipGradeInfo implements Parcelable {
    private Long id;
    private String name;
    private long value;                    // 充值门槛
    private int level;
    /**
     * The false defaults apply only to objects built by the no-argument constructor. The Parcel
     * constructor replaces them with whatever was written, which is null if a setter stored null.
     */
    private Boolean anyoneBuy = false;     // 任何人可购买
    private Boolean freeForGreater = false; // 等级不低于此级免费
    private String introUrl;
    private boolean select;                // 本地选中

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.value);
        dest.writeInt(this.level);
        dest.writeValue(this.anyoneBuy);
        dest.writeValue(this.freeForGreater);
        dest.writeString(this.introUrl);
        // Although select is only a local flag, it is parcelled too, so a selection travels with
        // the object to another screen.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected VipGradeInfo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.value = in.readLong();
        this.level = in.readInt();
        this.anyoneBuy = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.freeForGreater = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.introUrl = in.readString();
        this.select = in.readByte() != 0;
    }

    public static final Creator<VipGradeInfo> CREATOR = new Creator<VipGradeInfo>() {
        @Override
        public VipGradeInfo createFromParcel(Parcel source) {
            return new VipGradeInfo(source);
        }

        @Override
        public VipGradeInfo[] newArray(int size) {
            return new VipGradeInfo[size];
        }
    };
}
