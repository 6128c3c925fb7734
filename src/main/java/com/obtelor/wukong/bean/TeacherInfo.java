/*
 * A live stream's teacher, holding an id, name, avatar and a nested UserWeChatInfo. It is
 * parcelled by hand. writeToParcel and the Parcel constructor use the same order, with the nested
 * object written together with its class.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 直播老师 (key "teacher" of live/detail); extra is never null.
 */
@Data
@NoArgsConstructor
public class TeacherInfo implements Parcelable {
    private Long id;
    private String name;
    private String avatar;
    /**
     * A new instance starts with an empty UserWeChatInfo. The Parcel constructor replaces it with
     * whatever value was parcelled.
     */
    private UserWeChatInfo extra = new UserWeChatInfo();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        // writeParcelable stores the class name, so the read side needs the UserWeChatInfo class
        // loader.
        dest.writeParcelable(this.extra, flags);
    }

    protected TeacherInfo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.avatar = in.readString();
        this.extra = in.readParcelable(UserWeChatInfo.class.getClassLoader());
    }

    public static final Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
        @Override
        public TeacherInfo createFromParcel(Parcel source) {
            return new TeacherInfo(source);
        }

        @Override
        public TeacherInfo[] newArray(int size) {
            return new TeacherInfo[size];
        }
    };
}
