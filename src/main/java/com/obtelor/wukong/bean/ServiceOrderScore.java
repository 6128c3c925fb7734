/*
 * Carries one score record for a service order. It holds the scored teacher and the scoring user
 * by id, name and avatar, three integer ratings each paired with a text field, a score string, a
 * bestow amount and a list of annex entries. writeToParcel and the Parcel constructor form a pair
 * that must stay in lockstep, because values are read back by position. CREATOR hands that
 * constructor to the Parcel framework. Lombok's @Data adds accessors plus equals and hashCode over
 * all fields.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ServiceOrderScore implements Parcelable {

    /**
     * The ids and createTime are boxed Longs and may be null. writeValue keeps a null intact,
     * which writeLong could not.
     */
    private Long id;

    private Long createTime;

    private long bestow;

    private List<ServiceOrderScoreAnnex> items;

    private int profession;

    private String professionText;

    private String score;

    private int service;

    private String serviceText;

    private int speed;

    private String speedText;

    private Long teacherId;

    private String teacherName;

    private String teacherAvatar;

    private Long userId;

    private String userName;

    private String userMobile;

    private String userAvatar;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeLong(this.bestow);
        // The list relies on ServiceOrderScoreAnnex's own parcel format. A null list stays null
        // after the round trip.
        dest.writeTypedList(this.items);
        dest.writeInt(this.profession);
        dest.writeString(this.professionText);
        dest.writeString(this.score);
        dest.writeInt(this.service);
        dest.writeString(this.serviceText);
        dest.writeInt(this.speed);
        dest.writeString(this.speedText);
        dest.writeValue(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherAvatar);
        dest.writeValue(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userMobile);
        dest.writeString(this.userAvatar);
    }

    /**
     * Reads must follow the write sequence exactly. Swapping the service and speed reads would
     * raise no error but would exchange their values. Reading a String where an int was written
     * would shift every later field.
     */
    protected ServiceOrderScore(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.bestow = in.readLong();
        this.items = in.createTypedArrayList(ServiceOrderScoreAnnex.CREATOR);
        this.profession = in.readInt();
        this.professionText = in.readString();
        this.score = in.readString();
        this.service = in.readInt();
        this.serviceText = in.readString();
        this.speed = in.readInt();
        this.speedText = in.readString();
        this.teacherId = (Long) in.readValue(Long.class.getClassLoader());
        this.teacherName = in.readString();
        this.teacherAvatar = in.readString();
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.userName = in.readString();
        this.userMobile = in.readString();
        this.userAvatar = in.readString();
    }

    /**
     * newArray only allocates an array of the given size, and all of its slots start null.
     */
    public static final Creator<ServiceOrderScore> CREATOR = new Creator<ServiceOrderScore>() {
        @Override
        public ServiceOrderScore createFromParcel(Parcel source) {
            return new ServiceOrderScore(source);
        }

        @Override
        public ServiceOrderScore[] newArray(int size) {
            return new ServiceOrderScore[size];
        }
    };
}
