/*
 * Stores the application context and three assessment callbacks in static fields, and MappingUtil
 * exposes them. Each setter replaces the previous listener, and passing null clears it. The fields
 * are neither volatile nor guarded, so a value set on one thread is not guaranteed to be visible
 * to a getter on another.
 */
package com.telsaro.module.mapping;

import android.content.Context;

import com.telsaro.module.mapping.assessServiceListener.AssessWarningListener;
import com.telsaro.module.mapping.assessServiceListener.ChatServiceAssessRequestListener;
import com.telsaro.module.mapping.assessServiceListener.ChatServiceAssessResultListener;

/**
 * 申明：apk内调度模块引用
 */
public final class MappingUtilImpl {
    private static Context context;

    public static void init(Context context) {
        // getApplicationContext keeps the app-wide context rather than the caller itself, so the
        // static field does not hold on to an Activity; a null argument throws a
        // NullPointerException.
        MappingUtilImpl.context = context.getApplicationContext();
    }

    /**
     * 请求评价弹窗
     */
    private static ChatServiceAssessRequestListener chatServiceAssessRequestListener;

    public static ChatServiceAssessRequestListener getChatServiceAssessRequestListener() {
        return chatServiceAssessRequestListener;
    }

    public static void setChatServiceAssessRequestListener(ChatServiceAssessRequestListener chatServiceAssessRequestListener) {
        MappingUtilImpl.chatServiceAssessRequestListener = chatServiceAssessRequestListener;
    }

    /**
     * 评价弹窗结果
     */
    private static ChatServiceAssessResultListener chatServiceAssessResultListener;

    public static ChatServiceAssessResultListener getChatServiceAssessResultListener() {
        return chatServiceAssessResultListener;
    }

    public static void setChatServiceAssessResultListener(ChatServiceAssessResultListener chatServiceAssessResultListener) {
        MappingUtilImpl.chatServiceAssessResultListener = chatServiceAssessResultListener;
    }

    /**
     * 评价弹窗结果-警告
     */
    private static AssessWarningListener assessWarningListener;

    public static AssessWarningListener getAssessWarningListener() {
        return assessWarningListener;
    }

    public static void setAssessWarningListener(AssessWarningListener assessWarningListener) {
        MappingUtilImpl.assessWarningListener = assessWarningListener;
    }

}
