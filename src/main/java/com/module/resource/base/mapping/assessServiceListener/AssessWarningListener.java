/*
 * Callback that is asked to show a warning built from a DialogWarningBean.
 */
package com.module.resource.base.mapping.assessServiceListener;

import com.module.resource.base.bean.DialogWarningBean;

public interface AssessWarningListener {
    void warningTip(final DialogWarningBean mDialogWarningBean);
}
