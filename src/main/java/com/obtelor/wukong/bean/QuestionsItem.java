/*
 * A question with its author, text, counters, review state and attachments. The fields are
 * parcelled by hand in a fixed order. Boxed ids and time use writeValue to keep null. The counters
 * are primitive longs. The review state is a nested Parcelable, and the attachments form a typed
 * list.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 问吧_问题 (qa/question, qa/questions, qa/questionEdit, qa/answer, qa/answerReply)
 */
@Data
@NoArgsConstructor
public class QuestionsItem implements Parcelable {
    private Long id;
    private Long userId;
    private String userName;
    private String userAvatar;
    private Long createTime;
    private String title;
    private String content;
    /**
     * The three counters are primitives, so a field the server omits reads as 0, never null.
     */
    private long answerCount;              // 回答数
    private long visit;                    // 访问数
    private long awesome;                  // 赞数
    /**
     * Nested Parcelable written with its class, so it is read back with the CommonStateMark class
     * loader.
     */
    private CommonStateMark checkStatus;   // 审核状态
    /**
     * No default list, so this may be null. writeTypedList writes null as a marker that
     * createTypedArrayList turns back into null.
     */
    private List<Attachments> attachments;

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
        dest.writeValue(this.createTime);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.answerCount);
        dest.writeLong(this.visit);
        dest.writeLong(this.awesome);
        dest.writeParcelable(this.checkStatus, flags);
        // Last in both sequences; adding a field after it must also be done at the end of the
        // Parcel constructor.
        dest.writeTypedList(this.attachments);
    }

    protected QuestionsItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.userName = in.readString();
        this.userAvatar = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.content = in.readString();
        this.answerCount = in.readLong();
        this.visit = in.readLong();
        this.awesome = in.readLong();
        this.checkStatus = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.attachments = in.createTypedArrayList(Attachments.CREATOR);
    }

    public static final Creator<QuestionsItem> CREATOR = new Creator<QuestionsItem>() {
        @Override
        public QuestionsItem createFromParcel(Parcel source) {
            return new QuestionsItem(source);
        }

        @Override
        public QuestionsItem[] newArray(int size) {
            return new QuestionsItem[size];
        }
    };
}
