/*
 * Callback that is handed a DialogWarningBean when an assessment tip is requested.
 */
package com.telsaro.module.mapping.assessServiceListener;

import com.telsaro.module.bean.DialogWarningBean;

public interface ChatServiceAssessRequestListener {
    void requestTip(DialogWarningBean dialogWarningBean);
}
