/*
 * Carries one live-stream record across Android components as a Parcelable. Lombok generates the
 * setters, equality, toString, and the no-arg and all-field constructors, while the getters are
 * written by hand. A Parcel stores no field names, so writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. The CREATOR is what the platform calls to rebuild
 * an instance from that stream.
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
public class LivePalyUserLive implements Parcelable {
    private String coverImage;
    private String createTime;
    private int expire;
    private String intro;
    private String key;
    private Long liveId;
    /**
     * This field is nested with writeParcelable, so CommonStateMark must implement Parcelable for
     * writeToParcel to compile.
     */
    private CommonStateMark liveType;
    private long price;
    private String redisKey;
    private Long startTime;
    private Long teacherId;
    private String title;

    public String getCoverImage() {
        return coverImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getExpire() {
        return expire;
    }

    public String getIntro() {
        return intro;
    }

    public String getKey() {
        return key;
    }

    public Long getLiveId() {
        return liveId;
    }

    public CommonStateMark getLiveType() {
        return liveType;
    }

    public long getPrice() {
        return price;
    }

    public String getRedisKey() {
        return redisKey;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getTeacherId() {
        return teacherId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, and the constructor below reads them back in
        // exactly this order, so adding or moving a field means changing both places together.
        dest.writeString(this.coverImage);
        dest.writeString(this.createTime);
        dest.writeInt(this.expire);
        dest.writeString(this.intro);
        dest.writeString(this.key);
        // The boxed Long fields use writeValue because it records a type tag and so keeps null,
        // which writeLong could not do.
        dest.writeValue(this.liveId);
        dest.writeParcelable(this.liveType, flags);
        dest.writeLong(this.price);
        dest.writeString(this.redisKey);
        dest.writeValue(this.startTime);
        dest.writeValue(this.teacherId);
        dest.writeString(this.title);
    }

    protected LivePalyUserLive(Parcel in) {
        this.coverImage = in.readString();
        this.createTime = in.readString();
        this.expire = in.readInt();
        this.intro = in.readString();
        this.key = in.readString();
        // readValue returns Object, hence the cast, and a null written by writeValue comes back as
        // null.
        this.liveId = (Long) in.readValue(Long.class.getClassLoader());
        this.liveType = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.price = in.readLong();
        this.redisKey = in.readString();
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.teacherId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
    }

    public static final Parcelable.Creator<LivePalyUserLive> CREATOR = new Parcelable.Creator<LivePalyUserLive>() {
        @Override
        public LivePalyUserLive createFromParcel(Parcel source) {
            return new LivePalyUserLive(source);
        }

        @Override
        public LivePalyUserLive[] newArray(int size) {
            return new LivePalyUserLive[size];
        }
    };
}
