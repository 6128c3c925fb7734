/*
 * Holds the signed values a client needs to launch payment for a prepared order, and passes them
 * between Android components as a Parcelable. All seven fields are strings, written and read back
 * in the same fixed order. writeString and readString preserve null, so a missing field stays null
 * after the round trip. Lombok supplies the accessors and constructors.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付需要的签名
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PaymentOrderSign implements Parcelable {
    private String sign;
    private String prepayId;
    private String partnerId;
    private String appId;
    private String packageValue;
    private String timeStamp;
    private String nonceStr;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign);
        dest.writeString(this.prepayId);
        dest.writeString(this.partnerId);
        dest.writeString(this.appId);
        dest.writeString(this.packageValue);
        dest.writeString(this.timeStamp);
        dest.writeString(this.nonceStr);
    }

    /**
     * Must read the fields in the same order that writeToParcel writes them. Reordering either
     * method silently swaps values, for example putting the nonce into timeStamp.
     */
    protected PaymentOrderSign(Parcel in) {
        this.sign = in.readString();
        this.prepayId = in.readString();
        this.partnerId = in.readString();
        this.appId = in.readString();
        this.packageValue = in.readString();
        this.timeStamp = in.readString();
        this.nonceStr = in.readString();
    }

    /**
     * The framework finds this field by name when it rebuilds a PaymentOrderSign or an array of
     * them from a Parcel.
     */
    public static final Parcelable.Creator<PaymentOrderSign> CREATOR = new Parcelable.Creator<PaymentOrderSign>() {
        @Override
        public PaymentOrderSign createFromParcel(Parcel source) {
            return new PaymentOrderSign(source);
        }

        @Override
        public PaymentOrderSign[] newArray(int size) {
            return new PaymentOrderSign[size];
        }
    };
}
