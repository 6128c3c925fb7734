/*
 * Pairs a course with a flag saying whether the purchase dialog should be shown.
 * JsApi.courseBought fills it from page JSON, and the Parcelable part lets it be written to a
 * Parcel.
 */
package com.obtelor.wukong.web;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtelor.wukong.bean.CoursesItem;

public class JsBeanCourse implements Parcelable {

    private CoursesItem course;
    private boolean showDialog;

    public CoursesItem getCourse() {
        return course;
    }

    public void setCourse(CoursesItem course) {
        this.course = course;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public JsBeanCourse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.course, flags);
        dest.writeByte(this.showDialog ? (byte) 1 : (byte) 0);
    }

    protected JsBeanCourse(Parcel in) {
        this.course = in.readParcelable(CoursesItem.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.showDialog = in.readByte() != 0;
    }

    public static final Creator<JsBeanCourse> CREATOR = new Creator<JsBeanCourse>() {
        @Override
        public JsBeanCourse createFromParcel(Parcel source) {
            return new JsBeanCourse(source);
        }

        @Override
        public JsBeanCourse[] newArray(int size) {
            return new JsBeanCourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
