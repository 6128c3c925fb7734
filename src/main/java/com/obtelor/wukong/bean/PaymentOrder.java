/*
 * Pairs a PaymentOrderSign with a PaymentOrderState and passes both through Android Parcels as
 * nested parcelables. They are written and read in the same order.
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
public class PaymentOrder implements Parcelable {
    private PaymentOrderSign data;
    private PaymentOrderState extra;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object is written with a null marker, so a missing part comes back as null.
        dest.writeParcelable(this.data, flags);
        dest.writeParcelable(this.extra, flags);
    }

    protected PaymentOrder(Parcel in) {
        // Reading must follow the write order: data first, then extra. Each read uses its own
        // class's loader.
        this.data = in.readParcelable(PaymentOrderSign.class.getClassLoader());
        this.extra = in.readParcelable(PaymentOrderState.class.getClassLoader());
    }

    public static final Creator<PaymentOrder> CREATOR = new Creator<PaymentOrder>() {
        @Override
        public PaymentOrder createFromParcel(Parcel source) {
            return new PaymentOrder(source);
        }

        @Override
        public PaymentOrder[] newArray(int size) {
            return new PaymentOrder[size];
        }
    };
}
