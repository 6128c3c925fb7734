/*
 * Holds a teacher's public profile: gender and role marks, follow state, content counts and daily
 * service figures. It serves both as a TeacherDetailHolder and as an Android Parcelable.
 * getGenderType turns the gender mark's string value into the holder's numeric code. writeToParcel
 * and the Parcel constructor move all fourteen fields in one shared order, so a change to either
 * method must be made at the same position in the other.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 老师个人信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TeacherDetail implements TeacherDetailHolder,Parcelable {
  private Long    id;
  private String  name;                  // 名称
  private String  avatar;                // 头像
  private CommonStateMark gender;                // 性别
  private CommonStateMark role;                  // 角色
  private String  intro;                 // 介绍
  private String  jobPosition;           // 职位
  private boolean followed;              // 是否关注
  private long    courseCount;           // 课程数
  private long    dynamicCount;          // 动态数
  private long    liveCount;             // 直播数
  private long    fansCount;             // 粉丝数
  private  long dayMaxService;
  private  long dayService;

  @Override
  public int getGenderType() {
    // Maps the mark's value so that "male" gives 0 and "female" gives 1. A null gender, a null
    // value or any other string such as "unknown" falls through to 0, the same code as male.
    if (getGender() != null) {
      CommonStateMark gender = getGender();
      if ("male".equals(gender.getValue())) {
        return 0;
      }
      if ("female".equals(gender.getValue())) {
        return 1;
      }
    }
    return 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.id);
    dest.writeString(this.name);
    dest.writeString(this.avatar);
    // CommonStateMark must itself be Parcelable, and writeParcelable records its class so
    // readParcelable can rebuild it. A null mark reads back as null.
    dest.writeParcelable(this.gender, flags);
    dest.writeParcelable(this.role, flags);
    dest.writeString(this.intro);
    dest.writeString(this.jobPosition);
    dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
    dest.writeLong(this.courseCount);
    dest.writeLong(this.dynamicCount);
    dest.writeLong(this.liveCount);
    dest.writeLong(this.fansCount);
    dest.writeLong(this.dayMaxService);
    dest.writeLong(this.dayService);
  }

  protected TeacherDetail(Parcel in) {
    this.id = (Long) in.readValue(Long.class.getClassLoader());
    this.name = in.readString();
    this.avatar = in.readString();
    this.gender = in.readParcelable(CommonStateMark.class.getClassLoader());
    this.role = in.readParcelable(CommonStateMark.class.getClassLoader());
    this.intro = in.readString();
    this.jobPosition = in.readString();
    this.followed = in.readByte() != 0;
    this.courseCount = in.readLong();
    this.dynamicCount = in.readLong();
    this.liveCount = in.readLong();
    this.fansCount = in.readLong();
    // The two daily service counts come last, matching their position in writeToParcel.
    this.dayMaxService=in.readLong();
    this.dayService=in.readLong();
  }

  public static final Creator<TeacherDetail> CREATOR = new Creator<TeacherDetail>() {
    @Override
    public TeacherDetail createFromParcel(Parcel source) {
      return new TeacherDetail(source);
    }

    @Override
    public TeacherDetail[] newArray(int size) {
      return new TeacherDetail[size];
    }
  };
}
