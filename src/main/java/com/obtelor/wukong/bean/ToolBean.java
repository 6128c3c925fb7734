/*
 * A helper tool entry with logo, name, intro, link and a pinned flag. Writing and reading it
 * follow the same fixed field order.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 辅助工具 (tool/detail, tool/union, tool/all, tool/list)
 */
@Data
@NoArgsConstructor
public class ToolBean implements Parcelable {
    private Long id;
    private String logo;
    private String name;
    private String intro;
    private String url;
    /**
     * Read back from the parcel as true for any nonzero byte, false for 0.
     */
    private boolean top;                   // 置顶

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeString(this.url);
        // Last in both sequences; a new field has to be added at the same position in
        // writeToParcel and the constructor.
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
    }

    protected ToolBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.logo = in.readString();
        this.name = in.readString();
        this.intro = in.readString();
        this.url = in.readString();
        this.top = in.readByte() != 0;
    }

    public static final Creator<ToolBean> CREATOR = new Creator<ToolBean>() {
        @Override
        public ToolBean createFromParcel(Parcel source) {
            return new ToolBean(source);
        }

        @Override
        public ToolBean[] newArray(int size) {
            return new ToolBean[size];
        }
    };
}
