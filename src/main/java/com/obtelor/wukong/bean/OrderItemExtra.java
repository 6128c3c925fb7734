/*
 * Carries the extra details of an order item and moves them through Android Parcels, with Lombok
 * generating accessors, equality and both constructors. A Parcel stores no field names, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. The
 * CREATOR rebuilds each instance through that constructor.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderItemExtra implements Parcelable {
    private Long confirmTime;
    private Map<String, String> values;
    private List<String> logs;
    private String rejectReason;
    private String remark;
    private Long requireEvaluateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before the number, so a null Long survives the trip and
        // readValue gives back null.
        dest.writeValue(this.confirmTime);
        // -1 marks a missing map
        dest.writeInt(this.values == null ? -1 : this.values.size());
        if (this.values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeStringList(this.logs);
        dest.writeString(this.rejectReason);
        dest.writeString(this.remark);
        dest.writeValue(this.requireEvaluateTime);
    }

    protected OrderItemExtra(Parcel in) {
        this.confirmTime = (Long) in.readValue(Long.class.getClassLoader());
        int valuesSize = in.readInt();
        // A negative size leaves values null. A size of 0 yields an empty HashMap, and a size of 2
        // reads two key and value pairs.
        if (valuesSize >= 0) {
            this.values = new HashMap<>(valuesSize);
            for (int i = 0; i < valuesSize; i++) {
                String key = in.readString();
                String value = in.readString();
                this.values.put(key, value);
            }
        }
        // writeStringList writes -1 for a null list, and createStringArrayList turns that back
        // into null rather than an empty list.
        this.logs = in.createStringArrayList();
        this.rejectReason = in.readString();
        this.remark = in.readString();
        this.requireEvaluateTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<OrderItemExtra> CREATOR = new Creator<OrderItemExtra>() {
        @Override
        public OrderItemExtra createFromParcel(Parcel source) {
            return new OrderItemExtra(source);
        }

        @Override
        public OrderItemExtra[] newArray(int size) {
            return new OrderItemExtra[size];
        }
    };
}
