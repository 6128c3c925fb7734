/*
 * Bundles the texts and color strings of a simple dialog so they can be passed through a Parcel.
 * Lombok supplies the setters, equality, toString, and the no-arg and six-field constructors.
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
public class NormalDialogBean implements Parcelable {
    private String title;
    private String titleColor;
    private String content;
    private String contentColor;
    private String event;
    private String eventColor;

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getContent() {
        return content;
    }

    public String getContentColor() {
        return contentColor;
    }

    public String getEvent() {
        return event;
    }

    public String getEventColor() {
        return eventColor;
    }

    /**
     * Sets only title and content; titleColor, contentColor, event and eventColor stay null and
     * are written and read back as null by the parcel code.
     */
    public NormalDialogBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six fields are strings written in a fixed order that the Parcel constructor must
        // read back identically. writeString accepts null, so partly filled beans from the
        // two-argument constructor parcel without error.
        dest.writeString(this.title);
        dest.writeString(this.titleColor);
        dest.writeString(this.content);
        dest.writeString(this.contentColor);
        dest.writeString(this.event);
        dest.writeString(this.eventColor);
    }

    protected NormalDialogBean(Parcel in) {
        this.title = in.readString();
        this.titleColor = in.readString();
        this.content = in.readString();
        this.contentColor = in.readString();
        this.event = in.readString();
        this.eventColor = in.readString();
    }

    public static final Parcelable.Creator<NormalDialogBean> CREATOR = new Parcelable.Creator<NormalDialogBean>() {
        @Override
        public NormalDialogBean createFromParcel(Parcel source) {
            return new NormalDialogBean(source);
        }

        @Override
        public NormalDialogBean[] newArray(int size) {
            return new NormalDialogBean[size];
        }
    };
}
