/*
 * Holds the auto-reply setting: an enabled flag, a single message, a list of candidate messages
 * and an int named selected. It is parceled field by field in one fixed order.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AutoReplyItem implements Parcelable {
    private boolean enable;
    private String message;
    private List<String> messages;
    private int selected;

    public static final Parcelable.Creator<AutoReplyItem> CREATOR = new Parcelable.Creator<AutoReplyItem>() {
        @Override
        public AutoReplyItem createFromParcel(Parcel source) {
            return new AutoReplyItem(source);
        }

        @Override
        public AutoReplyItem[] newArray(int size) {
            return new AutoReplyItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false. The constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        // writeStringList also records a null list, and createStringArrayList turns that back into
        // null rather than an empty list.
        dest.writeStringList(this.messages);
        dest.writeInt(this.selected);
    }

    /**
     * The read order must match writeToParcel: flag byte, message, list, then selected.
     */
    protected AutoReplyItem(Parcel in) {
        this.enable = in.readByte() != 0;
        this.message = in.readString();
        this.messages = in.createStringArrayList();
        this.selected = in.readInt();
    }
}
