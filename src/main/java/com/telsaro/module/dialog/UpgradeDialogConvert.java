/*
 * Callback that fills an UpgradeDialog's view and handles its back-key press through exit.
 */
package com.telsaro.module.dialog;

import android.view.View;

public interface UpgradeDialogConvert {

    void convert(String beanData, View view);
    void exit();

}
