/*
 * A Parcelable holder for an int index and a list of URL strings, so both can travel in an Intent
 * or Bundle.
 */
package com.obtelor.wukong.web;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WebPicture implements Parcelable {

	private int index;
	private List<String> urls;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read the fields back in this same order: the index first,
		// then the list.
		dest.writeInt(index);
		dest.writeStringList(urls);
	}

	public WebPicture() {
	}

	protected WebPicture(Parcel in) {
		this.index = in.readInt();
		// A null list written by writeStringList is read back as null here; any other list comes
		// back as a new ArrayList.
		this.urls = in.createStringArrayList();
	}

	public static final Parcelable.Creator<WebPicture> CREATOR = new Parcelable.Creator<WebPicture>() {
		@Override
		public WebPicture createFromParcel(Parcel source) {
			return new WebPicture(source);
		}

		@Override
		public WebPicture[] newArray(int size) {
			return new WebPicture[size];
		}
	};
}
