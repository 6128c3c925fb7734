/*
 * Carries a user's WeChat account, real name, job, contact and payment strings between Android
 * components as a Parcelable. writeToParcel writes all seventeen fields in one fixed order, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order. The two lists must therefore stay aligned field by field.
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
public class UserWeChatInfo implements Parcelable {
    private String wxName;
    private String wxAvatar;//头像地址
    private String wxAccount;
    private String wxQrCodeUrl;

    private String trueName;
    private String trueAvatar;//头像地址

    private String sign;
    private String jobPosition;
    /**
     * jobTime, like birthday, is a boxed Long that may be null, which is why both go through
     * writeValue and readValue rather than writeLong.
     */
    private Long jobTime;

    private String intro;

    private Long birthday;
    private String mobile;
    private String birthplace;
    private String email;
    private String hobby;

    private String bankNo;
    private String alipay;

    protected UserWeChatInfo(Parcel in) {
        wxName = in.readString();
        wxAvatar = in.readString();
        wxAccount = in.readString();
        wxQrCodeUrl = in.readString();
        trueName = in.readString();
        trueAvatar = in.readString();
        sign = in.readString();
        jobPosition = in.readString();
        // readValue returns the tagged value, or null if null was written. The Long cast relies on
        // writeValue having received a Long at this same position.
        jobTime = (Long) in.readValue(Long.class.getClassLoader());
        intro = in.readString();
        birthday = (Long) in.readValue(Long.class.getClassLoader());
        mobile = in.readString();
        birthplace = in.readString();
        email = in.readString();
        hobby = in.readString();
        bankNo = in.readString();
        alipay = in.readString();
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<UserWeChatInfo> CREATOR = new Creator<UserWeChatInfo>() {
        @Override
        public UserWeChatInfo createFromParcel(Parcel in) {
            return new UserWeChatInfo(in);
        }

        @Override
        public UserWeChatInfo[] newArray(int size) {
            return new UserWeChatInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are included, since each field is a String
        // or a Long.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wxName);
        dest.writeString(wxAvatar);
        dest.writeString(wxAccount);
        dest.writeString(wxQrCodeUrl);
        dest.writeString(trueName);
        dest.writeString(trueAvatar);
        dest.writeString(sign);
        dest.writeString(jobPosition);
        // jobTime is written ninth and birthday eleventh, matching the constructor's two readValue
        // calls.
        dest.writeValue(jobTime);
        dest.writeString(intro);
        dest.writeValue(birthday);
        dest.writeString(mobile);
        dest.writeString(birthplace);
        dest.writeString(email);
        dest.writeString(hobby);
        dest.writeString(bankNo);
        dest.writeString(alipay);
    }
}
