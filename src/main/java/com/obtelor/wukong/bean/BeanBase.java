/*
 * Pairs a nullable Long id with a name and parcels both. Lombok supplies the accessors and the
 * no-argument and all-argument constructors.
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
public class BeanBase implements Parcelable {
    private Long beanID ;
    private String beanName;

    public static final Parcelable.Creator<BeanBase> CREATOR = new Parcelable.Creator<BeanBase>() {
        @Override
        public BeanBase createFromParcel(Parcel source) {
            return new BeanBase(source);
        }

        @Override
        public BeanBase[] newArray(int size) {
            return new BeanBase[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong because beanID is a boxed Long that may be null.
        // writeLong would fail on unboxing null, while writeValue stores a type tag that reads
        // back as null.
        dest.writeValue(this.beanID);
        dest.writeString(this.beanName);
    }

    /**
     * The id is read first, then the name, matching writeToParcel.
     */
    protected BeanBase(Parcel in) {
        this.beanID = (Long) in.readValue(Long.class.getClassLoader());
        this.beanName = in.readString();
    }
}
