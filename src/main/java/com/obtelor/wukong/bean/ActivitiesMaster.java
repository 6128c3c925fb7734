/*
 * Holds one activity master record as a Lombok data bean and carries it between Android components
 * through a Parcel. writeToParcel and the Parcel constructor, which CREATOR calls, must visit all
 * ten fields in the same order with matching calls, or every later field is read from the wrong
 * bytes.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.annotation.NonNull;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ActivitiesMaster implements Parcelable {

    private int version;
    private int removed;
    private Long id;
    private Long createTime;
    private String name;
    private String avatar;
    private String jp;
    private List<String> tags;
    private String intro;
    private boolean enable;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(this.version);
        parcel.writeInt(this.removed);
        // Boxed ids go through writeValue, which tags the type so a null id or createTime comes
        // back as null.
        parcel.writeValue(this.id);
        parcel.writeValue(this.createTime);
        parcel.writeString(this.name);
        parcel.writeString(this.avatar);
        parcel.writeString(this.jp);
        // A null tag list stays null: writeStringList marks it, and createStringArrayList then
        // returns null, not an empty list.
        parcel.writeStringList(this.tags);
        parcel.writeString(this.intro);
        // The flag is stored as one byte, 1 or 0; reading treats any non-zero byte as true.
        parcel.writeByte(this.enable ? (byte) 1 : (byte) 0);
    }

    protected ActivitiesMaster(@NonNull Parcel in) {
        this.version = in.readInt();
        this.removed = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.avatar = in.readString();
        this.jp = in.readString();
        this.tags = in.createStringArrayList();
        this.intro = in.readString();
        this.enable = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances and typed arrays; newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator<ActivitiesMaster> CREATOR = new Creator<ActivitiesMaster>() {
        @Override
        public ActivitiesMaster createFromParcel(Parcel source) {
            return new ActivitiesMaster(source);
        }

        @Override
        public ActivitiesMaster[] newArray(int size) {
            return new ActivitiesMaster[size];
        }
    };
}
