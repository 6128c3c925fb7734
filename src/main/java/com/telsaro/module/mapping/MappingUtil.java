/*
 * Public facade in which every method forwards straight to the same-named static method of
 * MappingUtilImpl, so both classes share one set of listener slots. The three getter and setter
 * pairs carry callbacks for asking for an assessment dialog, reporting its result and raising a
 * warning. Each getter returns null until a listener has been set through either class.
 */
package com.telsaro.module.mapping;

import android.content.Context;

import com.telsaro.module.mapping.assessServiceListener.AssessWarningListener;
import com.telsaro.module.mapping.assessServiceListener.ChatServiceAssessRequestListener;
import com.telsaro.module.mapping.assessServiceListener.ChatServiceAssessResultListener;

public class MappingUtil {

    /**
     * MappingUtilImpl keeps the application context taken from this argument, so passing null
     * throws a NullPointerException there.
     */
    public static void init(Context context) {
        MappingUtilImpl.init(context);
    }

    /**
     * 请求评价弹窗
     */
    public static ChatServiceAssessRequestListener getChatServiceAssessRequestListener() {
        // Reads the same static field that MappingUtilImpl's setter writes, so a listener set
        // through either class is seen here.
        return MappingUtilImpl.getChatServiceAssessRequestListener();
    }
    public static void setChatServiceAssessRequestListener(ChatServiceAssessRequestListener listener) {
        MappingUtilImpl.setChatServiceAssessRequestListener(listener);
    }

    /**
     * 评价弹窗结果
     */
    public static ChatServiceAssessResultListener getChatServiceAssessResultListener() {
        return MappingUtilImpl.getChatServiceAssessResultListener();
    }
    public static void setChatServiceAssessResultListener(ChatServiceAssessResultListener listener) {
        MappingUtilImpl.setChatServiceAssessResultListener(listener);
    }

    /**
     * 评价弹窗结果-警告
     */
    public static AssessWarningListener getAssessWarningListener() {
        return MappingUtilImpl.getAssessWarningListener();
    }
    public static void setAssessWarningListener(AssessWarningListener listener) {
        MappingUtilImpl.setAssessWarningListener(listener);
    }
}
