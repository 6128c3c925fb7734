/*
 * A customer-service rating record that holds just an id and a handle time. It is parcelled by
 * hand, so writeToParcel and the Parcel constructor must stay in matching order.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 客服评价单 (chat/csIng, chat/csEvaluates). handleTime stays 0 until the user has rated it.
 */
@Data
@NoArgsConstructor
public class CustomerServiceAssessItem implements Parcelable {
    private Long id;
    /**
     * A primitive, so it defaults to 0 when the server omits it and is never null.
     */
    private long handleTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed id goes through writeValue so that a null id is read back as null.
        dest.writeValue(this.id);
        dest.writeLong(this.handleTime);
    }

    protected CustomerServiceAssessItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.handleTime = in.readLong();
    }

    public static final Creator<CustomerServiceAssessItem> CREATOR = new Creator<CustomerServiceAssessItem>() {
        @Override
        public CustomerServiceAssessItem createFromParcel(Parcel source) {
            return new CustomerServiceAssessItem(source);
        }

        @Override
        public CustomerServiceAssessItem[] newArray(int size) {
            return new CustomerServiceAssessItem[size];
        }
    };
}
