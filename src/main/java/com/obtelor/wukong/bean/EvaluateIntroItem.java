/*
 * Carries one evaluation item, a title with good, perfect and poor texts, as a Parcelable made of
 * four strings written and read in the same order.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EvaluateIntroItem implements Parcelable {
    private String title;

    private String good;

    private String perfect;

    private String poor;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so any of the four texts
        // may be absent.
        dest.writeString(this.title);
        dest.writeString(this.good);
        dest.writeString(this.perfect);
        dest.writeString(this.poor);
    }

    protected EvaluateIntroItem(Parcel in) {
        // Reads follow the write order title, good, perfect, poor; swapping two of them would
        // silently exchange their values.
        this.title = in.readString();
        this.good = in.readString();
        this.perfect = in.readString();
        this.poor = in.readString();
    }

    public static final Creator<EvaluateIntroItem> CREATOR = new Creator<EvaluateIntroItem>() {
        @Override
        public EvaluateIntroItem createFromParcel(Parcel source) {
            return new EvaluateIntroItem(source);
        }

        @Override
        public EvaluateIntroItem[] newArray(int size) {
            return new EvaluateIntroItem[size];
        }
    };
}
