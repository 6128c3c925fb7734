/*
 * Holds one login-history entry and moves it between Android components as a Parcelable. Lombok
 * adds setters, equality, toString, and both no-arg and all-field constructors alongside the
 * hand-written getters. Serialization is positional: writeToParcel and the Parcel constructor walk
 * the same nine fields in the same order, and the CREATOR rebuilds instances from that stream.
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
public class LoginHistory implements Parcelable {
    private int version;
    private int removed;
    private Long id;
    private Long createTime;
    private Long userId;
    private String device;
    private String deviceName;
    private String province;
    private String city;

    public int getVersion() {
        return version;
    }

    public int getRemoved() {
        return removed;
    }

    public Long getId() {
        return id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUserId() {
        return userId;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two int fields go first as plain ints, and the Parcel constructor reads them back
        // first too, so any reordering here must be mirrored there.
        dest.writeInt(this.version);
        dest.writeInt(this.removed);
        // The Long id, time and user fields use writeValue so that a null survives the round trip
        // instead of failing on unboxing.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeValue(this.userId);
        dest.writeString(this.device);
        dest.writeString(this.deviceName);
        dest.writeString(this.province);
        dest.writeString(this.city);
    }

    protected LoginHistory(Parcel in) {
        this.version = in.readInt();
        this.removed = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.device = in.readString();
        this.deviceName = in.readString();
        this.province = in.readString();
        this.city = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<LoginHistory> CREATOR = new Parcelable.Creator<LoginHistory>() {
        @Override
        public LoginHistory createFromParcel(Parcel source) {
            return new LoginHistory(source);
        }

        @Override
        public LoginHistory[] newArray(int size) {
            return new LoginHistory[size];
        }
    };
}
