/*
 * Carries a user's basic profile between Android components as a Parcelable, with Lombok
 * generating the accessors, equals, hashCode, toString and both constructors.
 */
package com.obtelor.wukong.activity;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserBaseDetail implements Parcelable {
    private  Long  id;
    private  String mobilemobile;
    private  String name;
    private  String avatar;
    private  String province;
    private  String city;

    public static final Parcelable.Creator<UserBaseDetail> CREATOR = new Creator<UserBaseDetail>() {
        public UserBaseDetail createFromParcel(Parcel source) {
            return new UserBaseDetail(source);
        }

        public UserBaseDetail[] newArray(int size) {
            return new UserBaseDetail[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        // writeValue is used for the Long so that a null id survives. The constructor below must
        // read the six fields in this same order.
        dest.writeValue(this.id);
        dest.writeString(this.mobilemobile);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.province);
        dest.writeString(this.city);


    }

    protected UserBaseDetail(Parcel in) {

        // readValue returns the boxed Long, or null, to match writeValue.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.mobilemobile = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.province = in.readString();
        this.city = in.readString();
    }



}
