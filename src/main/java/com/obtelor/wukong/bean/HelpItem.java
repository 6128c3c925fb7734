/*
 * A help entry holding a title and the address of its page. It is parcelled as two strings in the
 * same order on both sides.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 帮助 (news/list): a title and the page it opens.
 */
@Data
@NoArgsConstructor
public class HelpItem implements Parcelable {
    private String title;
    private String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; writeString and readString carry null through.
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    protected HelpItem(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }

    public static final Creator<HelpItem> CREATOR = new Creator<HelpItem>() {
        @Override
        public HelpItem createFromParcel(Parcel source) {
            return new HelpItem(source);
        }

        @Override
        public HelpItem[] newArray(int size) {
            return new HelpItem[size];
        }
    };
}
