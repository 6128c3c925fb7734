/*
 * Describes an evaluation intro: an id and timestamps, a role state, removal and version counters,
 * and three EvaluateIntroItem entries for profession, speed and service, all as a Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in the same fixed order, and the
 * nested objects go through writeParcelable so that each one is rebuilt by its own CREATOR.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EvaluateIntro implements Parcelable {
    private Long id;

    private Long createTime;

    private CommonStateMark role;

    private Long updateTime;

    private int removed;

    private int version;

    private EvaluateIntroItem profession;

    private EvaluateIntroItem speed;

    private EvaluateIntroItem service;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        // writeParcelable records the object's class name before its data, so readParcelable can
        // find its CREATOR through the given class loader; a null role is written and read back as
        // null.
        dest.writeParcelable(this.role, flags);
        dest.writeValue(this.updateTime);
        dest.writeInt(this.removed);
        dest.writeInt(this.version);
        dest.writeParcelable(this.profession, flags);
        dest.writeParcelable(this.speed, flags);
        dest.writeParcelable(this.service, flags);
    }

    protected EvaluateIntro(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        // This read must stay third, matching the write order, because each read consumes the next
        // bytes in the Parcel.
        this.role = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.updateTime = (Long) in.readValue(Long.class.getClassLoader());
        this.removed = in.readInt();
        this.version = in.readInt();
        this.profession = in.readParcelable(EvaluateIntroItem.class.getClassLoader());
        this.speed = in.readParcelable(EvaluateIntroItem.class.getClassLoader());
        this.service = in.readParcelable(EvaluateIntroItem.class.getClassLoader());
    }

    public static final Creator<EvaluateIntro> CREATOR = new Creator<EvaluateIntro>() {
        @Override
        public EvaluateIntro createFromParcel(Parcel source) {
            return new EvaluateIntro(source);
        }

        @Override
        public EvaluateIntro[] newArray(int size) {
            return new EvaluateIntro[size];
        }
    };
}
