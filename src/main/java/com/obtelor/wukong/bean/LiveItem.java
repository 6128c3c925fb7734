/*
 * Holds one live-broadcast record as a Lombok data bean: teacher, title, cover, schedule, price,
 * audience counts, and reservation and purchase flags. It answers the LiveItemHolder queries from
 * its type, status and price fields. It also flattens itself into an Android Parcel so it can be
 * passed between components. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, because a Parcel carries no field names, and CREATOR joins the two for the
 * framework.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LiveItem implements LiveItemHolder, Parcelable {

    private int version;

    private int removed;

    private Long id;

    private Long createTime;

    private Long teacherId;

    private String teacherName;

    private String teacherAvatar;

    private String teacherJP;

    private CommonStateMark liveType;

    private String title;

    private String coverImage;

    private String intro;

    private Long startTime;//开始直播时间

    private long price;

    private List<Long> inviteUsers;

    private CommonStateMark status;

    private String remark;

    private LiveChannel sinaChannel;

    private long joinUser;

    private long buyUser;

    private long rewardUser;

    private boolean dating;//预约

    private boolean bought;//购买

    private String secret;

    @Override
    public String getLiveTypeName() {
        // Falls back to the fixed text "YR" when no live type is set, while the status getters
        // below fall back to an empty string.
        return getLiveType() != null ? getLiveType().getText() : "YR";
    }

    @Override
    public String getLiveStateName() {
        return getStatus() != null ? getStatus().getText() : "";
    }

    @Override
    public String getLiveStatevalue() {
        return getStatus() != null ? getStatus().getValue() : "";
    }

    @Override
    public boolean isLiveFree() {
        // Only a price of exactly 0 counts as free; for example, price 500 gives false, and so
        // does a negative price.
        return 0 == price;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor: adding, removing or reordering a
        // write without the matching read shifts every later field.
        dest.writeInt(this.version);
        dest.writeInt(this.removed);
        // writeValue tags each value with its type, so these boxed Longs may be null and come back
        // through readValue as null or Long.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeValue(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherAvatar);
        dest.writeString(this.teacherJP);
        dest.writeParcelable(this.liveType, flags);
        dest.writeString(this.title);
        dest.writeString(this.coverImage);
        dest.writeString(this.intro);
        dest.writeValue(this.startTime);
        dest.writeLong(this.price);
        dest.writeList(this.inviteUsers);
        dest.writeParcelable(this.status, flags);
        dest.writeString(this.remark);
        dest.writeParcelable(this.sinaChannel, flags);
        dest.writeLong(this.joinUser);
        dest.writeLong(this.buyUser);
        dest.writeLong(this.rewardUser);
        // Booleans go out as one byte, 1 for true and 0 for false, and the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.dating ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bought ? (byte) 1 : (byte) 0);
        dest.writeString(this.secret);
    }

    /**
     * Rebuilds an item from a Parcel written by writeToParcel, reading each field in exactly the
     * same order.
     */
    protected LiveItem(Parcel in) {
        this.version = in.readInt();
        this.removed = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.teacherId = (Long) in.readValue(Long.class.getClassLoader());
        this.teacherName = in.readString();
        this.teacherAvatar = in.readString();
        this.teacherJP = in.readString();
        this.liveType = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.title = in.readString();
        this.coverImage = in.readString();
        this.intro = in.readString();
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.price = in.readLong();
        // readList appends into an existing list, so a new ArrayList is created first.
        this.inviteUsers = new ArrayList<Long>();
        in.readList(this.inviteUsers, Long.class.getClassLoader());
        this.status = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.remark = in.readString();
        this.sinaChannel = in.readParcelable(LiveChannel.class.getClassLoader());
        this.joinUser = in.readLong();
        this.buyUser = in.readLong();
        this.rewardUser = in.readLong();
        this.dating = in.readByte() != 0;
        this.bought = in.readByte() != 0;
        this.secret = in.readString();
    }

    /**
     * The framework calls this to unparcel items, and newArray only allocates an array of nulls of
     * the given size.
     */
    public static final Creator<LiveItem> CREATOR = new Creator<LiveItem>() {
        @Override
        public LiveItem createFromParcel(Parcel source) {return new LiveItem(source);}

        @Override
        public LiveItem[] newArray(int size) {return new LiveItem[size];}
    };
}
