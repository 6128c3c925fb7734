/*
 * An answer in the Q&A section whose replies are answers of the same type, parcelled by hand. The
 * list is written with writeTypedList, so each reply writes its own nested list in turn.
 * Parcelling recurses through the whole reply tree.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 问吧_回答 (qa/answers); replies holds the answers to this answer.
 */
@Data
@NoArgsConstructor
public class QuestionsReply implements Parcelable {
    private Long id;
    private Long userId;
    private String userName;
    private String userAvatar;
    /**
     * Holds the name of the user being replied to.
     */
    private String targetUserName;         // 被回复人
    private String content;
    private Long createTime;
    private long awesome;
    private boolean liked;
    /**
     * Recursive: each element is another QuestionsReply with its own replies, so a deep thread
     * makes the parcel correspondingly deep.
     */
    private List<QuestionsReply> replies;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userAvatar);
        dest.writeString(this.targetUserName);
        dest.writeString(this.content);
        dest.writeValue(this.createTime);
        dest.writeLong(this.awesome);
        // liked is written as byte 1 or 0 and read back as nonzero means true.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.replies);
    }

    protected QuestionsReply(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.userName = in.readString();
        this.userAvatar = in.readString();
        this.targetUserName = in.readString();
        this.content = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.awesome = in.readLong();
        this.liked = in.readByte() != 0;
        // QuestionsReply.CREATOR builds each element, so the list comes back with the same nested
        // structure, and a null list stays null.
        this.replies = in.createTypedArrayList(QuestionsReply.CREATOR);
    }

    public static final Creator<QuestionsReply> CREATOR = new Creator<QuestionsReply>() {
        @Override
        public QuestionsReply createFromParcel(Parcel source) {
            return new QuestionsReply(source);
        }

        @Override
        public QuestionsReply[] newArray(int size) {
            return new QuestionsReply[size];
        }
    };
}
