/*
 * Callback that is asked to prompt for an assessment described by a DialogWarningBean.
 */
package com.module.resource.base.mapping.assessServiceListener;

import com.module.resource.base.bean.DialogWarningBean;

public interface ChatServiceAssessRequestListener {
    void requestTip(final DialogWarningBean assessContentBean);
}
