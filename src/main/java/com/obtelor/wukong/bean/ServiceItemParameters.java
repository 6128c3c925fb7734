/*
 * Describes one parameter of a service item: name, a CommonStateMark type, unit, option strings, a
 * maximum selection count and a queue value. It is parcelled as an element of ServiceItem's items
 * list. Its read constructor mirrors writeToParcel field for field.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@ToString
@Data
public class ServiceItemParameters implements Parcelable{

    private String name;

    private CommonStateMark type;

    private String unit;

    private List<String> options;

    private int maxSelect;

    private int queue;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeParcelable records the object's class name, so the reader needs a class loader that
        // can find CommonStateMark. A null type reads back as null.
        dest.writeParcelable(this.type, flags);
        dest.writeString(this.unit);
        dest.writeStringList(this.options);
        dest.writeInt(this.maxSelect);
        dest.writeInt(this.queue);
    }

    protected ServiceItemParameters(Parcel in) {
        this.name = in.readString();
        this.type = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.unit = in.readString();
        this.options = in.createStringArrayList();
        this.maxSelect = in.readInt();
        this.queue = in.readInt();
    }

    public static final Parcelable.Creator<ServiceItemParameters> CREATOR = new Parcelable.Creator<ServiceItemParameters>() {
        @Override
        public ServiceItemParameters createFromParcel(Parcel source) {
            return new ServiceItemParameters(source);
        }

        @Override
        public ServiceItemParameters[] newArray(int size) {
            return new ServiceItemParameters[size];
        }
    };
}
