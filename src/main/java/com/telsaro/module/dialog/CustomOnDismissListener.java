/*
 * Callback that LoadingDialog runs on dismissal; it takes no arguments.
 */
package com.telsaro.module.dialog;

public interface CustomOnDismissListener {

    void dismiss();

}
