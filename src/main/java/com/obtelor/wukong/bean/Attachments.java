/*
 * Describes one attachment, with its name, description, type mark, url and length, as a Lombok
 * bean that also travels through an Android Parcel. Equality and hashing depend only on url, so
 * two attachments with the same url but different names compare equal and collapse to one entry in
 * a HashSet. The hand-written equals and hashCode take the place of the ones Lombok would
 * generate.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.annotation.NonNull;

import com.module.resource.base.CommonStateMark;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Attachments implements Parcelable {

    private String name;
    private String desc;
    // 上传类型
    private CommonStateMark type;
    private String url;
    private int length;

    /**
     * Leaves type null and length 0; a null type still parcels, since writeParcelable stores a
     * null marker.
     */
    public Attachments(String url) {
        this.url = url;
    }

    public Attachments(CommonStateMark type, String url) {
        this.type = type;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attachments that = (Attachments) o;

        // Two null urls count as equal, matching hashCode returning 0 for a null url.
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.desc);
        // Writes the type's class name before its contents, so reading needs CommonStateMark's
        // class loader to resolve it.
        parcel.writeParcelable(this.type, i);
        parcel.writeString(this.url);
        parcel.writeInt(this.length);
    }

    /**
     * Reads the five fields in exactly the order writeToParcel wrote them.
     */
    protected Attachments(@NonNull Parcel in) {
        this.name = in.readString();
        this.desc = in.readString();
        this.type = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.url = in.readString();
        this.length = in.readInt();
    }

    public static final Creator<Attachments> CREATOR = new Creator<Attachments>() {
        @Override
        public Attachments createFromParcel(Parcel source) {
            return new Attachments(source);
        }

        @Override
        public Attachments[] newArray(int size) {
            return new Attachments[size];
        }
    };
}
