/*
 * Callback that is handed a DialogWarningBean to present as a warning tip.
 */
package com.telsaro.module.mapping.assessServiceListener;

import com.telsaro.module.bean.DialogWarningBean;

public interface AssessWarningListener {
    void warningTip(DialogWarningBean dialogWarningBean);
}
