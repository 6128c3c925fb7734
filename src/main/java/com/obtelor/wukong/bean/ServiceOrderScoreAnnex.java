/*
 * Describes one gift that can be redeemed with points: its id, quantity, name and points price.
 * Android can pass it between components through a Parcel. Lombok supplies the accessors and
 * constructors. writeToParcel and the Parcel constructor must handle the four fields in one shared
 * order.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 可兑换礼品信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ServiceOrderScoreAnnex implements Parcelable {

  private Long  giftId;              // 礼品ID
  private long  amount;                 // 兑换数目
  private String name;                 // 礼品名称
  private long  price;                  // 原来积分

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags the value with its type, so a null giftId survives the round trip, unlike
    // the primitive longs.
    dest.writeValue(this.giftId);
    dest.writeLong(this.amount);
    dest.writeString(this.name);
    dest.writeLong(this.price);
  }

  protected ServiceOrderScoreAnnex(Parcel in) {
    this.giftId = (Long) in.readValue(Long.class.getClassLoader());
    this.amount = in.readLong();
    this.name = in.readString();
    this.price = in.readLong();
  }

  public static final Parcelable.Creator<ServiceOrderScoreAnnex> CREATOR = new Parcelable.Creator<ServiceOrderScoreAnnex>() {
    @Override
    public ServiceOrderScoreAnnex createFromParcel(Parcel source) {
      return new ServiceOrderScoreAnnex(source);
    }

    @Override
    public ServiceOrderScoreAnnex[] newArray(int size) {
      return new ServiceOrderScoreAnnex[size];
    }
  };
}
