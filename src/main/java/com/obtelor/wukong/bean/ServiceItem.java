/*
 * Holds one service entry (counters, long-valued money fields, image and intro strings, nested
 * parameter and teacher lists) and moves it across Android Parcels. A Parcel carries no field
 * names, so writeToParcel and the Parcel constructor must visit the fields in the same order with
 * matching types. CREATOR is how the platform reaches that constructor. Lombok supplies accessors,
 * toString and both constructors. equals and hashCode are written by hand.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class ServiceItem implements Parcelable{

    private int version;

    private int removed;

    private Long id;

    private Long createTime;

    private String name;

    private String coverImage;

    private String bigImage;

    private String contractImage;

    private String intro;

    private long ratio;

    private long price;

    private long sale;

    private long saleMoney;

    private int queue;

    private boolean enable;

    private List<ServiceItemParameters> items;

    private int staffRatio;

    private List<TeacherDetail> teachers;

    // Items are identified by id only
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ServiceItem item = (ServiceItem) o;
        // This dereferences this instance's id, so it must be set. A null id on the other item
        // just compares unequal.
        if (!id.equals(item.id)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since the same id gives the same hash. It also needs id to be
        // non-null.
        return id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeInt(this.removed);
        // writeValue tags the value with its type, so a null id or createTime is read back as null
        // by readValue.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeString(this.name);
        dest.writeString(this.coverImage);
        dest.writeString(this.bigImage);
        dest.writeString(this.contractImage);
        dest.writeString(this.intro);
        dest.writeLong(this.ratio);
        dest.writeLong(this.price);
        dest.writeLong(this.sale);
        dest.writeLong(this.saleMoney);
        dest.writeInt(this.queue);
        // The flag travels as a single byte. The reader treats any non-zero byte as true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        // A null list is written as a marker and comes back as null from createTypedArrayList, not
        // as an empty list.
        dest.writeTypedList(this.items);
        dest.writeInt(this.staffRatio);
        dest.writeTypedList(this.teachers);
    }

    protected ServiceItem(Parcel in) {
        this.version = in.readInt();
        this.removed = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.coverImage = in.readString();
        this.bigImage = in.readString();
        this.contractImage = in.readString();
        this.intro = in.readString();
        this.ratio = in.readLong();
        this.price = in.readLong();
        this.sale = in.readLong();
        this.saleMoney = in.readLong();
        this.queue = in.readInt();
        this.enable = in.readByte() != 0;
        this.items = in.createTypedArrayList(ServiceItemParameters.CREATOR);
        this.staffRatio = in.readInt();
        this.teachers = in.createTypedArrayList(TeacherDetail.CREATOR);
    }

    /**
     * The framework looks up this public static field by name to rebuild instances. newArray only
     * allocates, so its slots start null.
     */
    public static final Creator<ServiceItem> CREATOR = new Creator<ServiceItem>() {
        @Override
        public ServiceItem createFromParcel(Parcel source) {
            return new ServiceItem(source);
        }

        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };
}
