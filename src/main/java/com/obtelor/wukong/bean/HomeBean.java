/*
 * Gathers the data for the home screen (carousel ads, scrolling notices, service ads, lives,
 * courses, menu items and a notice background) and passes it between Android components as a
 * Parcelable. Each list of objects is written as a typed list and rebuilt from its element type's
 * CREATOR, in the same order on both sides.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HomeBean implements Parcelable {

    /**
     * 首页轮播内容
     */
    private List<AdsItem> carousels;
    /**
     * 首页滚动公告
     */
    private List<String> notices;

    private List<AdsItem> serviceAds;
    /**
     * 当前直播
     */
    private List<LiveItem> lives;
    /**
     * 课程
     */
    private List<CoursesItem> courses;

    private List<HomeMenuItem> menus;

    private String noticeBg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores no class name per element, so each list must be read with the
        // CREATOR of its exact element type, as the constructor does; a null list comes back as
        // null.
        dest.writeTypedList(this.carousels);
        dest.writeStringList(this.notices);
        dest.writeTypedList(this.serviceAds);
        dest.writeTypedList(this.lives);
        dest.writeTypedList(this.courses);
        dest.writeTypedList(this.menus);
        dest.writeString(this.noticeBg);
    }

    protected HomeBean(Parcel in) {
        this.carousels = in.createTypedArrayList(AdsItem.CREATOR);
        this.notices = in.createStringArrayList();
        this.serviceAds = in.createTypedArrayList(AdsItem.CREATOR);
        this.lives = in.createTypedArrayList(LiveItem.CREATOR);
        this.courses = in.createTypedArrayList(CoursesItem.CREATOR);
        this.menus = in.createTypedArrayList(HomeMenuItem.CREATOR);
        this.noticeBg = in.readString();
    }

    public static final Creator<HomeBean> CREATOR = new Creator<HomeBean>() {
        @Override
        public HomeBean createFromParcel(Parcel source) {
            return new HomeBean(source);
        }

        @Override
        public HomeBean[] newArray(int size) {
            return new HomeBean[size];
        }
    };
}
