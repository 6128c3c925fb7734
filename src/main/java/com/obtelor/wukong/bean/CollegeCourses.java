/*
 * Groups five lists into one Parcelable object: books, prefers and frees hold CoursesItem, lives
 * holds LiveItem and activities holds EntityActive. writeToParcel writes each list with
 * writeTypedList, and the Parcel constructor reads them back in the same order using each element
 * type's CREATOR. The two sequences must stay aligned, or a list would be decoded with the wrong
 * element type.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class CollegeCourses implements Parcelable {

    private List<CoursesItem> books;
    private List<LiveItem> lives;
    private List<CoursesItem> prefers;
    private List<EntityActive> activities;
    private List<CoursesItem> frees;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.books);
        dest.writeTypedList(this.lives);
        dest.writeTypedList(this.prefers);
        dest.writeTypedList(this.activities);
        dest.writeTypedList(this.frees);
    }

    protected CollegeCourses(Parcel in) {
        // A list that was null when written comes back as null from createTypedArrayList, so null
        // and empty lists stay distinct after a round trip.
        this.books = in.createTypedArrayList(CoursesItem.CREATOR);
        this.lives = in.createTypedArrayList(LiveItem.CREATOR);
        this.prefers = in.createTypedArrayList(CoursesItem.CREATOR);
        this.activities = in.createTypedArrayList(EntityActive.CREATOR);
        this.frees = in.createTypedArrayList(CoursesItem.CREATOR);
    }

    public static final Creator<CollegeCourses> CREATOR = new Creator<CollegeCourses>() {
        @Override
        public CollegeCourses createFromParcel(Parcel source) {
            return new CollegeCourses(source);
        }

        @Override
        public CollegeCourses[] newArray(int size) {
            return new CollegeCourses[size];
        }
    };
}
