/*
 * Holds one entry of a list that can be a course, a live session or an event, as chosen by its
 * itemType. It answers a multi-type list adapter with that type, turns the numeric status into a
 * display label, and decides whether buying is offered. Lombok generates the accessors the helper
 * methods read. It also travels between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order and with the same encodings.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field. The
 * hand-written getItemType and setItemType take the place of the generated pair.
 */
@Data
@NoArgsConstructor
public class EntityActive implements EntityActiveHolder, MultiItemEntity, Parcelable {
    //    活动类型 学习 1 直播2 活动 3
    public static final int TYPE_COURSE = 1;
    /**
     * The type codes follow the numbering in the comment above: 1 is a course, 2 is a live session
     * and 3 is an event.
     */
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_ACTIVE = 3;
    /**
     * The span sizes pair with the type codes by their suffix. The value for an event (2) is twice
     * the value for a course or a live session (1).
     */
    public static final int PAN_SIZE_COURSE = 1;
    public static final int PAN_SIZE_LIVE = 1;
    public static final int PAN_SIZE_ACTIVE = 2;

    /**
     * Nullable values use boxed types such as Long, Boolean and Double, and are parceled with
     * writeValue/readValue, which record a type tag, so a null survives the round trip. Primitive
     * fields cannot be null and use plain writeLong, writeInt or writeByte.
     */
    private Long id;
    /**
     * 时间
     */
    private Long createTime;
    /**
     * 标题
     */
    private String title;
    /**
     * 封面
     */
    private String coverImage;
    /**
     * 所属专辑
     */
    private ActivitiesMaster master;
    /**
     * 价格
     */
    private long price;
    /**
     * 开始时间
     */
    private Long startTime;
    /**
     * 结束时间
     */
    private Long endTime;
    /**
     * 报名开始时间
     */
    private Long signStartTime;
    /**
     * 报名人数
     */
    private long totalUser;
    /**
     * 交友用户数量
     */
    private long datingUser;
    /**
     * 活动详情地址
     */
    private String url;
    /**
     * 报名状态
     */
    private int status;
    /**
     * 会议地址
     */
    private String address;
    /**
     * 取消状态
     */
    private Boolean cancel;
    /**
     * 是否收藏
     */
    private boolean fav;
    /**
     * 是否购买
     */
    private boolean bought;
    /**
     * 是否开启交友
     */
    private boolean datingOpen;
    /**
     * 创建者id
     */
    private Long createUserId;
    /**
     * 课程简介
     */
    private String intro;
    /**
     * 课程内容
     */
    private String content;
    /**
     * 省份
     */
    private String province;
    /**
     * 城市
     */
    private String city;
    /**
     * 经度
     */
    private Double longitude;
    /**
     * 纬度
     */
    private Double latitude;
    /**
     * 单位
     */
    private List<String> companies;
    /**
     * 嘉宾
     */
    private List<EntityActiveTeacher> teachers;
    /**
     * type
     */
    private int itemType;
    private int spanSize;

    /**
     * Assigns all 29 fields in declaration order. Both lists are stored as the same references the
     * caller passed, not copies, so later changes to those lists show through this object.
     */
    public EntityActive(Long id, Long createTime, String title, String coverImage, ActivitiesMaster master, long price, Long startTime, Long endTime, Long signStartTime, long totalUser, long datingUser, String url, int status, String address, Boolean cancel, boolean fav, boolean bought, boolean datingOpen, Long createUserId, String intro, String content, String province, String city, Double longitude, Double latitude, List<String> companies, List<EntityActiveTeacher> teachers, int itemType, int spanSize) {
        this.id = id;
        this.createTime = createTime;
        this.title = title;
        this.coverImage = coverImage;
        this.master = master;
        this.price = price;
        this.startTime = startTime;
        this.endTime = endTime;
        this.signStartTime = signStartTime;
        this.totalUser = totalUser;
        this.datingUser = datingUser;
        this.url = url;
        this.status = status;
        this.address = address;
        this.cancel = cancel;
        this.fav = fav;
        this.bought = bought;
        this.datingOpen = datingOpen;
        this.createUserId = createUserId;
        this.intro = intro;
        this.content = content;
        this.province = province;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
        this.companies = companies;
        this.teachers = teachers;
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /**
     * The multi-type adapter uses this value to choose the layout for the row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String initStateName() {
        // Maps status codes 0 to 5 to labels. The default branch returns the same label as case 5,
        // so an unknown code such as 7 or -1 is shown as cancelled.
        switch (this.getStatus()) {
            case 0:
                return "报名中";
            case 1:
                return "停止报名";
            case 2:
                return "已报名";
            case 3:
                return "进行中";
            case 4:
                return "已结束";
            case 5:
                return "已取消";
            default:
                return "已取消";
        }
    }

    @Override
    public boolean pushBuyState() {
        // Buying is offered only when status is 0 and the entry is not yet bought. For example,
        // status 0 with bought false gives true, while status 2 gives false whatever bought holds.
        if (this.getStatus() != 0) {
            return false;
        }
        return !this.isBought();
    }

    @Override
    public boolean getMasterState() {
        // True whenever a master is attached. Nothing else about the master is checked.
        return this.getMaster() != null;
    }


    /**
     * Used by Parcel readers to rebuild instances through the protected Parcel constructor.
     * newArray backs typed-array creation.
     */
    public static final Creator<EntityActive> CREATOR = new Creator<EntityActive>() {
        @Override
        public EntityActive createFromParcel(Parcel source) {
            return new EntityActive(source);
        }

        @Override
        public EntityActive[] newArray(int size) {
            return new EntityActive[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is a plain sequence with no field names, so this write order must match the
        // read order in the Parcel constructor exactly. Inserting or moving one field shifts every
        // later read.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeString(this.title);
        dest.writeString(this.coverImage);
        // writeParcelable also records the class name, which lets readParcelable restore a null
        // master as null.
        dest.writeParcelable(this.master, flags);
        dest.writeLong(this.price);
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
        dest.writeValue(this.signStartTime);
        dest.writeLong(this.totalUser);
        dest.writeLong(this.datingUser);
        dest.writeString(this.url);
        dest.writeInt(this.status);
        dest.writeString(this.address);
        dest.writeValue(this.cancel);
        // Each boolean takes one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.fav ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bought ? (byte) 1 : (byte) 0);
        dest.writeByte(this.datingOpen ? (byte) 1 : (byte) 0);
        dest.writeValue(this.createUserId);
        dest.writeString(this.intro);
        dest.writeString(this.content);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
        dest.writeStringList(this.companies);
        // Each teacher is written through its own writeToParcel and read back with
        // EntityActiveTeacher.CREATOR, so both sides must agree on that type.
        dest.writeTypedList(this.teachers);
        dest.writeInt(this.itemType);
        dest.writeInt(this.spanSize);
    }

    protected EntityActive(Parcel in) {
        // Reads fields in the same order they were written. The casts hold only while each slot
        // keeps the type that writeValue stored there.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.coverImage = in.readString();
        this.master = in.readParcelable(ActivitiesMaster.class.getClassLoader());
        this.price = in.readLong();
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
        this.signStartTime = (Long) in.readValue(Long.class.getClassLoader());
        this.totalUser = in.readLong();
        this.datingUser = in.readLong();
        this.url = in.readString();
        this.status = in.readInt();
        this.address = in.readString();
        // cancel may come back as null, so callers that unbox it need a null check.
        this.cancel = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.fav = in.readByte() != 0;
        this.bought = in.readByte() != 0;
        this.datingOpen = in.readByte() != 0;
        this.createUserId = (Long) in.readValue(Long.class.getClassLoader());
        this.intro = in.readString();
        this.content = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        // A null list written by writeStringList reads back here as null, not as an empty list.
        this.companies = in.createStringArrayList();
        this.teachers = in.createTypedArrayList(EntityActiveTeacher.CREATOR);
        this.itemType = in.readInt();
        this.spanSize = in.readInt();
    }
}
