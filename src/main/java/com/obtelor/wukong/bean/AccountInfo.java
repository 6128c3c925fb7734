/*
 * Account data from the user endpoints, with Lombok generating accessors, equals and hashCode. The
 * class is parcelled by hand. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order with matching read and write calls, so adding a field means changing both. The
 * derived getters read gender and extra, with guards for null.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户信息 (user/login, user/my ...). Money (surplus, recharge) is in fen.
 */
@Data
@NoArgsConstructor
public class AccountInfo implements Parcelable {
    /**
     * Boxed so an absent id stays null; writeValue and readValue carry the null through the
     * parcel.
     */
    private Long id;
    private String mobile;
    private String token;                  // body token
    private String jwtToken;               // header User-Token
    private String imToken;                // 云信登录
    private String pass;                   // 本地保存, not sent by the server
    private CommonStateMark role;          // AccountRole value
    private CommonStateMark gender;        // male / female
    private String province;
    private String city;
    private UserWeChatInfo extra;
    private int surplus;                   // 余额
    private long recharge;                 // 累计充值
    private long fav;                      // 收藏数
    private long question;                 // 提问数
    private Long inviteUserId;
    private String inviteUserName;

    /**
     * When this is false, getHolderAvatar and getHolderName return null instead of failing.
     */
    public boolean isHolderExtra() {
        return extra != null;
    }

    /**
     * "female" gives 1; male, none or anything else gives 0, as in TeacherDetail.
     */
    public int getGenderType() {
        // The value "female" gives 1. A null gender or the value "male" gives 0, and so does
        // "Female", because equals is case-sensitive.
        return gender != null && "female".equals(gender.getValue()) ? 1 : 0;
    }

    public String getHolderAvatar() {
        return extra == null ? null : extra.getTrueAvatar();
    }

    public String getHolderName() {
        return extra == null ? null : extra.getTrueName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor; a
        // change in order or type would shift every later field.
        dest.writeValue(id);
        dest.writeString(mobile);
        dest.writeString(token);
        dest.writeString(jwtToken);
        dest.writeString(imToken);
        dest.writeString(pass);
        // writeParcelable records the class along with the data, so a null role, gender or extra
        // is written as null, and reading needs the class loader.
        dest.writeParcelable(role, flags);
        dest.writeParcelable(gender, flags);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeParcelable(extra, flags);
        // surplus is an int but recharge is a long, so it must stay writeInt with readInt to keep
        // the later fields aligned.
        dest.writeInt(surplus);
        dest.writeLong(recharge);
        dest.writeLong(fav);
        dest.writeLong(question);
        dest.writeValue(inviteUserId);
        dest.writeString(inviteUserName);
    }

    /**
     * CREATOR calls this to rebuild an instance in the same field order as writeToParcel.
     */
    protected AccountInfo(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        mobile = in.readString();
        token = in.readString();
        jwtToken = in.readString();
        imToken = in.readString();
        pass = in.readString();
        role = in.readParcelable(CommonStateMark.class.getClassLoader());
        gender = in.readParcelable(CommonStateMark.class.getClassLoader());
        province = in.readString();
        city = in.readString();
        extra = in.readParcelable(UserWeChatInfo.class.getClassLoader());
        surplus = in.readInt();
        recharge = in.readLong();
        fav = in.readLong();
        question = in.readLong();
        inviteUserId = (Long) in.readValue(Long.class.getClassLoader());
        inviteUserName = in.readString();
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
