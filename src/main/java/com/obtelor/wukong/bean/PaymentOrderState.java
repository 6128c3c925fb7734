/*
 * Holds the state of a payment order, including ids, timestamps, amounts, pay type and status, and
 * moves it through a Parcel. Nullable Long fields use writeValue and readValue, which store a type
 * tag so that null survives the round trip. The primitive amounts use writeLong directly. Both
 * CommonStateMark fields are written with writeParcelable, so that type has to be Parcelable for
 * this code to compile. The reader and the writer must keep the same field order.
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
public class PaymentOrderState  implements Parcelable {

    private int version; // 版本
    private int removed;                    //删除标记

    private Long id;

    private Long createTime;

    private Long createUserId;

    //用户 id
    private Long userId;

    //充值卡 id
    private Long rechargeCardId;
    /**
     * 支付方式
     */
    private CommonStateMark payType;

    private String  name;

    //实际支付金额
    private long actually;
    //消费金额
    private long money;
    //赠送金额
    private long gift;

    /**
     * 订单状态
     */
    private CommonStateMark status;

    private Long payTime;


    protected PaymentOrderState(Parcel in) {
        version = in.readInt();
        removed = in.readInt();
        // readValue returns Object, and this cast relies on writeValue having stored a Long or
        // null at this position; if the order gets out of step, the cast throws
        // ClassCastException.
        id = (Long) in.readValue(Long.class.getClassLoader());
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        createUserId = (Long) in.readValue(Long.class.getClassLoader());
        userId = (Long) in.readValue(Long.class.getClassLoader());
        rechargeCardId = (Long) in.readValue(Long.class.getClassLoader());
        payType = in.readParcelable(CommonStateMark.class.getClassLoader());
        name = in.readString();
        // The amounts are primitive longs, so they can never be null and are 0 when they are not
        // set.
        actually = in.readLong();
        money = in.readLong();
        gift = in.readLong();
        status = in.readParcelable(CommonStateMark.class.getClassLoader());
        payTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<PaymentOrderState> CREATOR = new Creator<PaymentOrderState>() {
        @Override
        public PaymentOrderState createFromParcel(Parcel in) {
            return new PaymentOrderState(in);
        }

        @Override
        public PaymentOrderState[] newArray(int size) {
            return new PaymentOrderState[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order mirrors the Parcel constructor field by field; any change here must be made
     * there as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeInt(removed);
        dest.writeValue(id);
        dest.writeValue(createTime);
        dest.writeValue(createUserId);
        dest.writeValue(userId);
        dest.writeValue(rechargeCardId);
        dest.writeParcelable(payType, flags);
        dest.writeString(name);
        dest.writeLong(actually);
        dest.writeLong(money);
        dest.writeLong(gift);
        dest.writeParcelable(status, flags);
        dest.writeValue(payTime);
    }
}
