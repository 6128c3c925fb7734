/*
 * Carries the result status and result code of an Alipay call, and is parcelled inside
 * PaymentOrderAlipay by writing and reading its two strings in the same order, status first.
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
public class PaymentOrderAlipayRespInfo implements Parcelable{

    /**
     * 结果状态
     */
    private String ResultStatus;
    /**
     * 结果代码
     */
    private String ResultCode;

    /**
     * The read order must match writeToParcel: status, then code; swapping either side would
     * silently exchange the two values.
     */
    protected PaymentOrderAlipayRespInfo(Parcel in) {
        ResultStatus = in.readString();
        ResultCode = in.readString();
    }

    public static final Creator<PaymentOrderAlipayRespInfo> CREATOR = new Creator<PaymentOrderAlipayRespInfo>() {
        @Override
        public PaymentOrderAlipayRespInfo createFromParcel(Parcel in) {
            return new PaymentOrderAlipayRespInfo(in);
        }

        @Override
        public PaymentOrderAlipayRespInfo[] newArray(int size) {
            return new PaymentOrderAlipayRespInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ResultStatus);
        dest.writeString(ResultCode);
    }
}
