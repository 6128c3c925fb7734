/*
 * Wraps a single search item string that compares by value and parcels it as that one string, so
 * it can be passed between Android components.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Desc 搜索条目实体
 */
public class SearchValue implements Parcelable {
    /**
     * 条目名称
     */
    private String itemValue;

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public SearchValue() {
    }

    public SearchValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getItemValue() {
        return itemValue;
    }

    @Override
    public String toString() {
        return "SearchValue{" +
                "itemValue='" + itemValue + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // SearchValue, even when it holds the same text.
        if (o == null || getClass() != o.getClass()) return false;

        SearchValue that = (SearchValue) o;

        // Null-safe comparison: two instances with a null itemValue are equal, while "a" against
        // null is not; hashCode returns 0 for null so both methods agree inside hash-based
        // collections.
        return itemValue != null ? itemValue.equals(that.itemValue) : that.itemValue == null;
    }

    @Override
    public int hashCode() {
        return itemValue != null ? itemValue.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written, so the reader needs no ordering beyond this one string; null
        // round-trips as null.
        dest.writeString(this.itemValue);
    }

    protected SearchValue(Parcel in) {
        this.itemValue = in.readString();
    }

    public static final Creator<SearchValue> CREATOR = new Creator<SearchValue>() {
        @Override
        public SearchValue createFromParcel(Parcel source) {
            return new SearchValue(source);
        }

        @Override
        public SearchValue[] newArray(int size) {
            return new SearchValue[size];
        }
    };
}
