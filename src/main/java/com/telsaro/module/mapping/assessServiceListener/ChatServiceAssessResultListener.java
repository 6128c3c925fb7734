/*
 * Callback that is given the current Activity, an int consult type and a session id.
 */
package com.telsaro.module.mapping.assessServiceListener;

import android.app.Activity;

public interface ChatServiceAssessResultListener {
    void resultToAssess(Activity currentAct, int consultType, String sessionId);
}
