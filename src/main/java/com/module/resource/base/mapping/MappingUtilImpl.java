/*
 * Holds the static state behind MappingUtil: an application context and one slot for each of the
 * three assessment listeners. Each setter overwrites its slot, and each getter returns the slot's
 * current value, which is null until it has been set.
 */
package com.module.resource.base.mapping;

import android.content.Context;

import com.module.resource.base.mapping.assessServiceListener.AssessWarningListener;
import com.module.resource.base.mapping.assessServiceListener.ChatServiceAssessRequestListener;
import com.module.resource.base.mapping.assessServiceListener.ChatServiceAssessResultListener;

public final class MappingUtilImpl {

    public static void init(Context c) {
        // Taking getApplicationContext keeps a passed Activity from being held by the static
        // field; a null argument throws NullPointerException.
        context = c.getApplicationContext();
    }

    private static Context context;

    private static ChatServiceAssessRequestListener chatServiceAssessRequestListener;

    public static ChatServiceAssessRequestListener getChatServiceAssessRequestListener() {
        return chatServiceAssessRequestListener;
    }

    public static void setChatServiceAssessRequestListener(ChatServiceAssessRequestListener r) {
        chatServiceAssessRequestListener = r;
    }

    private static ChatServiceAssessResultListener chatServiceAssessResultListener;

    public static ChatServiceAssessResultListener getChatServiceAssessResultListener() {
        return chatServiceAssessResultListener;
    }

    public static void setChatServiceAssessResultListener(ChatServiceAssessResultListener r) {
        chatServiceAssessResultListener = r;
    }

    private static AssessWarningListener assessWarningListener;

    public static AssessWarningListener getAssessWarningListener() {
        return assessWarningListener;
    }

    public static void setAssessWarningListener(AssessWarningListener r) {
        assessWarningListener = r;
    }
}
