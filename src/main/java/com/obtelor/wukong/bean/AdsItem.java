/*
 * Describes one advertisement entry (type, title, image, redirect target, queue position, enabled
 * flag) and sends it between Android components as a Parcelable. It plugs into PictureBase by
 * supplying its picture field as the picture URL. Parceling writes the twelve fields in a fixed
 * order, and the Parcel constructor reads them back in that same order.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Lombok's equals and hashCode here also include whatever PictureBase contributes, because of
 * callSuper = true.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class AdsItem extends PictureBase implements Parcelable {
    private int version;
    private int removed;
    private Long id ;
    private Long createTime ;
    private CommonStateMark adType;
    private String title;
    private String picture;
    private CommonStateMark redirectType;
    private String url;
    private int queue;
    private Boolean enable;
    private Long unionId;

    @Override
    public String getPictureUrl() {
        return this.picture;
    }

    public static final Creator<AdsItem> CREATOR = new Creator<AdsItem>() {
        @Override
        public AdsItem createFromParcel(Parcel source) {
            return new AdsItem(source);
        }

        @Override
        public AdsItem[] newArray(int size) {
            return new AdsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeInt(this.removed);
        // The boxed fields id, createTime, enable and unionId use writeValue, which tags each
        // value with its type so that null survives the round trip.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        // The CommonStateMark values are nested Parcelables, and the constructor reads them back
        // with CommonStateMark's class loader.
        dest.writeParcelable(this.adType, flags);
        dest.writeString(this.title);
        dest.writeString(this.picture);
        dest.writeParcelable(this.redirectType, flags);
        dest.writeString(this.url);
        dest.writeInt(this.queue);
        dest.writeValue(this.enable);
        dest.writeValue(this.unionId);
    }

    /**
     * Each read must match the write at the same position in writeToParcel. For example, moving
     * url before title on one side only would shift every later read by one String.
     */
    protected AdsItem(Parcel in) {
        this.version = in.readInt();
        this.removed = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.adType = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.title = in.readString();
        this.picture = in.readString();
        this.redirectType = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.url = in.readString();
        this.queue = in.readInt();
        this.enable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.unionId = (Long) in.readValue(Long.class.getClassLoader());
    }
}
