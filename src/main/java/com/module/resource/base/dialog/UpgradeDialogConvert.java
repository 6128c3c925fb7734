package com.module.resource.base.dialog;

import android.view.View;

public interface UpgradeDialogConvert {
    /**
     * Fills the inflated layout with the stored data string, which may be null.
     */
    void convert(String bean,View view);
    /**
     * Called on back-key events in place of a dismissal.
     */
    void exit();

}
