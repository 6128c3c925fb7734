/*
 * Carries one billing flow entry as a Lombok bean that can be parceled for Android. It covers the
 * user, a linked invitee, recharge, offset and remaining amounts, several CommonStateMark
 * classifications and a linked document. The eighteen fields are written and read in one fixed
 * order. Because the code mixes writeValue, writeString, writeLong and writeParcelable, each read
 * must use the matching call at the same position.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.annotation.NonNull;

import com.module.resource.base.CommonStateMark;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BillRecord implements Parcelable {

    /**
     * Boxed Long fields may be null; writeValue and readValue keep null, while the primitive
     * amounts default to 0.
     */
    private Long id;
    private Long createTime;

    private Long userId;
    private String userName;
    private String userAccount;
    private String userAvatar;
    //被关联邀请人 id
    private String inviteUserId;
    //被关联邀请人name
    private String inviteUserName;

    private long recharge;//充值

    //	操作类型
    private CommonStateMark operateType;

    private long offset;//抵消金额
    private long surplus;//剩余金额

    //	付款方式
    private CommonStateMark payType;

    //	流水状态
    private CommonStateMark flowStatus;

    //关联单据类型
    private CommonStateMark unionType;
    private Long unionId;//关联单据id

    private Long ip;
    private String detail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeValue(this.id);
        parcel.writeValue(this.createTime);
        parcel.writeValue(this.userId);
        parcel.writeString(this.userName);
        parcel.writeString(this.userAccount);
        parcel.writeString(this.userAvatar);
        parcel.writeString(this.inviteUserId);
        parcel.writeString(this.inviteUserName);
        // Amounts use writeLong and readLong directly because a primitive is never null; changing
        // one to Long would need writeValue and readValue on both sides.
        parcel.writeLong(this.recharge);
        // Null marks are allowed: writeParcelable writes a null marker and readParcelable returns
        // null for it.
        parcel.writeParcelable(this.operateType, i);
        parcel.writeLong(this.offset);
        parcel.writeLong(this.surplus);
        parcel.writeParcelable(this.payType, i);
        parcel.writeParcelable(this.flowStatus, i);
        parcel.writeParcelable(this.unionType, i);
        parcel.writeValue(this.unionId);
        parcel.writeValue(this.ip);
        parcel.writeString(this.detail);
    }

    /**
     * Must mirror writeToParcel field for field; reading one position out of order shifts every
     * field after it.
     */
    protected BillRecord(@NonNull Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.userName = in.readString();
        this.userAccount = in.readString();
        this.userAvatar = in.readString();
        this.inviteUserId = in.readString();
        this.inviteUserName = in.readString();
        this.recharge = in.readLong();
        this.operateType = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.offset = in.readLong();
        this.surplus = in.readLong();
        this.payType = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.flowStatus = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.unionType = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.unionId = (Long) in.readValue(Long.class.getClassLoader());
        this.ip = (Long) in.readValue(Long.class.getClassLoader());
        this.detail = in.readString();
    }

    /**
     * Lets Android rebuild BillRecord instances and arrays; newArray only allocates, leaving every
     * slot null.
     */
    public static final Creator<BillRecord> CREATOR = new Creator<BillRecord>() {
        @Override
        public BillRecord createFromParcel(Parcel source) {
            return new BillRecord(source);
        }

        @Override
        public BillRecord[] newArray(int size) {
            return new BillRecord[size];
        }
    };
}
