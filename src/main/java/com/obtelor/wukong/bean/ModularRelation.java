/*
 * Pairs a group value with a child value and parcels them as two ints, group before child. The
 * Parcel constructor reads them back in that same order, so the writes and reads must stay
 * aligned.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Modular relation
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ModularRelation implements Parcelable {

  private int group;
  private int child;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.group);
    dest.writeInt(this.child);
  }

  protected ModularRelation(Parcel in) {
    // Group is read first because writeToParcel writes it first.
    this.group = in.readInt();
    this.child = in.readInt();
  }

  public static final Parcelable.Creator<ModularRelation> CREATOR = new Parcelable.Creator<ModularRelation>() {
    @Override
    public ModularRelation createFromParcel(Parcel source) {
      return new ModularRelation(source);
    }

    @Override
    public ModularRelation[] newArray(int size) {
      return new ModularRelation[size];
    }
  };
}
