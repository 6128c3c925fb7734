/*
 * Callback LoadingDialog runs after its dialog is dismissed.
 */
package com.module.resource.base.dialog;

public interface CustomOnDismissListener {
    /**
     * dismiss的回调
     */
    void dismiss();
}
