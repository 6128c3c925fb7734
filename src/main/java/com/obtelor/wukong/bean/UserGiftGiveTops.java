/*
 * Holds one gift giver's total count and identity so the record can be passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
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
public class UserGiftGiveTops implements Parcelable {
    private long total;//送礼人送礼总数量
    private Long unionId;
    private Long userId; //用户ID

    private String userName; // 用户名
    private String userAvatar; // 用户头像

    protected UserGiftGiveTops(Parcel in) {
        total = in.readLong();
        // unionId and userId are boxed Longs sent with writeValue, which stores a type tag so that
        // a null survives the round trip. total is primitive and goes through readLong.
        unionId = (Long) in.readValue(Long.class.getClassLoader());
        userId = (Long) in.readValue(Long.class.getClassLoader());
        userName = in.readString();
        userAvatar = in.readString();
    }

    public static final Creator<UserGiftGiveTops> CREATOR = new Creator<UserGiftGiveTops>() {
        @Override
        public UserGiftGiveTops createFromParcel(Parcel in) {
            return new UserGiftGiveTops(in);
        }

        @Override
        public UserGiftGiveTops[] newArray(int size) {
            return new UserGiftGiveTops[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the constructor. Reordering fields, or adding one on only
        // one side, shifts every later read.
        dest.writeLong(total);
        dest.writeValue(unionId);
        dest.writeValue(userId);
        dest.writeString(userName);
        dest.writeString(userAvatar);
    }
}
