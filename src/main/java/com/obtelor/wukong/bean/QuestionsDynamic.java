/*
 * Carries one answer-record entry between Android components by flattening its fields into a
 * Parcel and rebuilding them in the same order. Lombok generates the accessors, equality and the
 * plain constructors, while the Parcel constructor is reached only through CREATOR.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 问吧_答题记录返回结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class QuestionsDynamic implements Parcelable {
    private Long id;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 用户ID
     */
    private Long userId;

    /**
     * 真实名称
     */
    private String userName;

    private String userAvatar;

    /**
     * {@link CommonStateMark}
     */
    private CommonStateMark type;

    /**
     * 被回答次数
     */
    private long answerCount;

    /**
     * 赞次数
     */
    private long awesome;

    /**
     * 被访问次数
     */
    private long visit;

    /**
     * 题目
     */
    private String question;

    /**
     * 题目id
     */
    private Long questionId;

    /**
     * 答案
     */
    private String answer;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Long fields go through writeValue, which stores a type tag before the number,
        // so a null id reads back as null instead of failing or becoming zero.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeValue(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userAvatar);
        // writeParcelable records the concrete class name, which is why the reading side must pass
        // the CommonStateMark class loader; a null type reads back as null.
        dest.writeParcelable(this.type, flags);
        dest.writeLong(this.answerCount);
        dest.writeLong(this.awesome);
        dest.writeLong(this.visit);
        dest.writeString(this.question);
        dest.writeValue(this.questionId);
        dest.writeString(this.answer);
    }

    /**
     * Reads must mirror writeToParcel exactly, field by field and in the same primitive or boxed
     * form; swapping any two writes shifts every later read onto the wrong bytes.
     */
    protected QuestionsDynamic(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.userName = in.readString();
        this.userAvatar = in.readString();
        this.type = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.answerCount = in.readLong();
        this.awesome = in.readLong();
        this.visit = in.readLong();
        this.question = in.readString();
        this.questionId = (Long) in.readValue(Long.class.getClassLoader());
        this.answer = in.readString();
    }

    /**
     * The framework finds this static field by name to rebuild instances and typed arrays, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<QuestionsDynamic> CREATOR = new Creator<QuestionsDynamic>() {
        @Override
        public QuestionsDynamic createFromParcel(Parcel source) {
            return new QuestionsDynamic(source);
        }

        @Override
        public QuestionsDynamic[] newArray(int size) {
            return new QuestionsDynamic[size];
        }
    };
}
