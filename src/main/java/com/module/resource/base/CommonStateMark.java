/*
 * A text/value pair that can be passed in Intents and Bundles as a Parcelable. writeToParcel
 * writes text and then value, and the Parcel constructor reads them back in that same order, so
 * the two must change together. CREATOR is the static field Android looks up to rebuild instances
 * and arrays.
 */
package com.module.resource.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An enum-like value from the server: a display text and a code value, e.g. {"text":"图片","value":"image"}.
 */
public class CommonStateMark implements Parcelable {
    private String text;
    private String value;

    public CommonStateMark() {
    }

    public CommonStateMark(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "CommonStateMark{text='" + text + "', value='" + value + "'}";
    }

    protected CommonStateMark(Parcel in) {
        // Read order must match writeToParcel: text first, then value.
        text = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<CommonStateMark> CREATOR = new Creator<CommonStateMark>() {
        @Override
        public CommonStateMark createFromParcel(Parcel in) {
            return new CommonStateMark(in);
        }

        @Override
        public CommonStateMark[] newArray(int size) {
            return new CommonStateMark[size];
        }
    };
}
