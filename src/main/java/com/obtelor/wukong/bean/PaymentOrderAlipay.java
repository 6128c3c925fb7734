/*
 * Holds the Alipay payment details for an order and lets them travel between Android components
 * inside a Parcel. Lombok generates the accessors, equals, hashCode, toString and the no-argument
 * and all-argument constructors. The Parcel constructor and writeToParcel move the fields by hand.
 * The nested response info is written as its own Parcelable, so it is rebuilt through the CREATOR
 * of PaymentOrderAlipayRespInfo.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付宝支付信息vo
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PaymentOrderAlipay implements  Parcelable{

    /**
     * 跳转链接
     */
    private String redirect;
    /**
     * 请求功能
     */
    private String Function;
    /**
     * 字符集
     */
    private String InputCharset;
    /**
     * 时区
     */
    private String RespTimeZone;
    /**
     * 商户号
     */
    private String Appid;
    /**
     * 版本号
     */
    private String Version;
    /**
     * 商户交易号
     */
    private String OutTradeNo;
    /**
     * 货币种类
     */
    private String Currency;
    /**
     * 条码内容
     */
    private String QrCodeUrl;
    /**
     * 用户标识
     */
    private String PayUid;
    /**
     * 调用响应信息
     */
    private PaymentOrderAlipayRespInfo RespInfo;
    /**
     * 服务商组织号
     */
    private String IsvOrgId;



    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel stores no field names,
     * so reordering or adding a field on one side only shifts every later value into the wrong
     * field.
     */
    protected PaymentOrderAlipay(Parcel in) {
        redirect = in.readString();
        Function = in.readString();
        InputCharset = in.readString();
        RespTimeZone = in.readString();
        Appid = in.readString();
        Version = in.readString();
        OutTradeNo = in.readString();
        Currency = in.readString();
        QrCodeUrl = in.readString();
        PayUid = in.readString();
        // Passing the class loader of PaymentOrderAlipayRespInfo lets readParcelable locate its
        // CREATOR; a null written by writeParcelable is read back as null.
        RespInfo = in.readParcelable(PaymentOrderAlipayRespInfo.class.getClassLoader());
        IsvOrgId = in.readString();
    }

    /**
     * Android finds this static field by its name CREATOR when rebuilding the object from a
     * Parcel, so it must stay public, static and named this way.
     */
    public static final Creator<PaymentOrderAlipay> CREATOR = new Creator<PaymentOrderAlipay>() {
        @Override
        public PaymentOrderAlipay createFromParcel(Parcel in) {
            return new PaymentOrderAlipay(in);
        }

        @Override
        public PaymentOrderAlipay[] newArray(int size) {
            return new PaymentOrderAlipay[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redirect);
        dest.writeString(Function);
        dest.writeString(InputCharset);
        dest.writeString(RespTimeZone);
        dest.writeString(Appid);
        dest.writeString(Version);
        dest.writeString(OutTradeNo);
        dest.writeString(Currency);
        dest.writeString(QrCodeUrl);
        dest.writeString(PayUid);
        // writeParcelable stores the class name before the contents, which is what allows
        // readParcelable in the constructor to find the matching CREATOR.
        dest.writeParcelable(RespInfo, flags);
        dest.writeString(IsvOrgId);
    }
}
