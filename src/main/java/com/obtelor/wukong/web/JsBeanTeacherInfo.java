/*
 * Carries a single nullable teacher id and supports Parcel round trips.
 */
package com.obtelor.wukong.web;

import android.os.Parcel;
import android.os.Parcelable;

public class JsBeanTeacherInfo implements Parcelable {

    private Long teacherId;

    public Long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Long teacherId) {
        this.teacherId = teacherId;
    }

    public JsBeanTeacherInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so a null id is written and then read back
        // as null by the matching readValue in the Parcel constructor.
        dest.writeValue(this.teacherId);
    }

    protected JsBeanTeacherInfo(Parcel in) {
        this.teacherId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<JsBeanTeacherInfo> CREATOR = new Creator<JsBeanTeacherInfo>() {
        @Override
        public JsBeanTeacherInfo createFromParcel(Parcel source) {
            return new JsBeanTeacherInfo(source);
        }

        @Override
        public JsBeanTeacherInfo[] newArray(int size) {
            return new JsBeanTeacherInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
