/*
 * Customer service entry passed through a Parcel: writeToParcel writes id and then name, and the
 * Parcel constructor reached via CREATOR reads them back in that order.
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
public class CustomerService implements Parcelable {
    private Long id;
    private String name;


    protected CustomerService(Parcel in) {
        // id is a boxed Long, so readValue/writeValue are used; they record the value's type and
        // let a null id round-trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
    }

    public static final Creator<CustomerService> CREATOR = new Creator<CustomerService>() {
        @Override
        public CustomerService createFromParcel(Parcel in) {
            return new CustomerService(in);
        }

        @Override
        public CustomerService[] newArray(int size) {
            return new CustomerService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
    }
}
