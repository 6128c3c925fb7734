/*
 * Holds one teacher record (version, removal flag, creation time, name, avatar, jp, intro, tags
 * and an enable flag) and passes it between Android components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two must always be changed together. Lombok adds equals,
 * hashCode, toString and the no-arg and all-args constructors, while the accessors written out
 * here take the place of the ones @Data would otherwise generate.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class EntityActiveTeacher implements Parcelable {

    private int    version    ;
    private int    removed    ;
    /**
     * Boxed so it may be null; it is written with writeValue, which tags the type, so a null
     * survives the round trip.
     */
    private Long   createTime ;
    private String name       ;
    private String avatar     ;
    private String jp         ;
    private String intro      ;
    private List<String> tags;
    private boolean enable;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getRemoved() {
        return removed;
    }

    public void setRemoved(int removed) {
        this.removed = removed;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor reads the same sequence, and
        // any mismatch shifts every later read.
        dest.writeInt(this.version);
        dest.writeInt(this.removed);
        dest.writeValue(this.createTime);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.jp);
        dest.writeString(this.intro);
        dest.writeStringList(this.tags);
        // The flag is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
    }

    protected EntityActiveTeacher(Parcel in) {
        this.version = in.readInt();
        this.removed = in.readInt();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.avatar = in.readString();
        this.jp = in.readString();
        this.intro = in.readString();
        this.tags = in.createStringArrayList();
        this.enable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EntityActiveTeacher> CREATOR = new Parcelable.Creator<EntityActiveTeacher>() {
        @Override
        public EntityActiveTeacher createFromParcel(Parcel source) {
            return new EntityActiveTeacher(source);
        }

        @Override
        public EntityActiveTeacher[] newArray(int size) {
            return new EntityActiveTeacher[size];
        }
    };
}
