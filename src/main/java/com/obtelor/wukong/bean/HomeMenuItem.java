/*
 * Holds one menu entry as a Lombok data bean that Android can carry in a Parcel. writeToParcel
 * writes the eleven fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Any field added, removed or reordered must change in both
 * places, or later fields are read from the wrong bytes.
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
public class HomeMenuItem implements Parcelable {

    private Long id;
    private Long createTime;
    private int version;
    private int removed;
    private String logo;
    private String name;
    private String intro;
    private CommonStateMark redirectType;
    private String url;
    private int queue;
    private boolean enable;

    protected HomeMenuItem(Parcel in) {
        // readValue gives back null when writeValue stored null, so a missing id or createTime
        // stays null instead of becoming zero.
        id = (Long) in.readValue(Long.class.getClassLoader());
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        version = in.readInt();
        removed = in.readInt();
        logo = in.readString();
        name = in.readString();
        intro = in.readString();
        // Uses CommonStateMark's class loader to rebuild the nested object written by
        // writeParcelable; a null written there reads back as null.
        redirectType = in.readParcelable(CommonStateMark.class.getClassLoader());
        url = in.readString();
        queue = in.readInt();
        // Any nonzero byte counts as true, and writeToParcel only ever writes 1 or 0.
        enable = in.readByte() != 0;
    }

    public static final Creator<HomeMenuItem> CREATOR = new Creator<HomeMenuItem>() {
        @Override
        public HomeMenuItem createFromParcel(Parcel in) {
            return new HomeMenuItem(in);
        }

        @Override
        public HomeMenuItem[] newArray(int size) {
            return new HomeMenuItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(createTime);
        dest.writeInt(version);
        dest.writeInt(removed);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeParcelable(redirectType, flags);
        dest.writeString(url);
        dest.writeInt(queue);
        // Parcel has no boolean write here, so the flag goes out as one byte.
        dest.writeByte((byte) (enable ? 1 : 0));
    }
}
