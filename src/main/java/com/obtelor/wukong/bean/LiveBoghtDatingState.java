/*
 * Holds two flags as a Lombok data bean that Android can pass in a Parcel. Each flag is written as
 * one byte, bought first and then dating, and the Parcel constructor reads them back in that
 * order.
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
public class LiveBoghtDatingState implements Parcelable {

    private boolean bought;
    private boolean dating;

    protected LiveBoghtDatingState(Parcel in) {
        // Any nonzero byte reads as true; swapping these two reads would swap the flags.
        bought = in.readByte() != 0;
        dating = in.readByte() != 0;
    }

    public static final Creator<LiveBoghtDatingState> CREATOR = new Creator<LiveBoghtDatingState>() {
        @Override
        public LiveBoghtDatingState createFromParcel(Parcel in) {
            return new LiveBoghtDatingState(in);
        }

        @Override
        public LiveBoghtDatingState[] newArray(int size) {
            return new LiveBoghtDatingState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (bought ? 1 : 0));
        dest.writeByte((byte) (dating ? 1 : 0));
    }
}
