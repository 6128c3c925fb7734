/*
 * Static facade over MappingUtilImpl: every method forwards its argument or result unchanged. The
 * context and the three assessment listeners are therefore stored only in MappingUtilImpl's static
 * fields. Callers register implementations through the setters, and the getters return whatever
 * was set last, or null before that.
 */
package com.module.resource.base.mapping;

import android.content.Context;

import com.module.resource.base.mapping.assessServiceListener.AssessWarningListener;
import com.module.resource.base.mapping.assessServiceListener.ChatServiceAssessRequestListener;
import com.module.resource.base.mapping.assessServiceListener.ChatServiceAssessResultListener;

public class MappingUtil {


    /**
     * Stores the application context of the given one, so a null context throws.
     */
    public static void init(Context context) {
        MappingUtilImpl.init(context);
    }

    public static ChatServiceAssessRequestListener getChatServiceAssessRequestListener() {
        return MappingUtilImpl.getChatServiceAssessRequestListener();
    }

    public static void setChatServiceAssessRequestListener(ChatServiceAssessRequestListener r) {
        MappingUtilImpl.setChatServiceAssessRequestListener(r);
    }

    public static ChatServiceAssessResultListener getChatServiceAssessResultListener() {
        return MappingUtilImpl.getChatServiceAssessResultListener();
    }

    public static void setChatServiceAssessResultListener(ChatServiceAssessResultListener r) {
        MappingUtilImpl.setChatServiceAssessResultListener(r);
    }

    public static AssessWarningListener getAssessWarningListener() {
        return MappingUtilImpl.getAssessWarningListener();
    }

    public static void setAssessWarningListener(AssessWarningListener r) {
        MappingUtilImpl.setAssessWarningListener(r);
    }


}
