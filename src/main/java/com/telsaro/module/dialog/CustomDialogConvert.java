/*
 * Callback that fills a CustomDialog's inflated view for a given label and bean data.
 */
package com.telsaro.module.dialog;

import android.view.View;

public interface CustomDialogConvert {

    void convert(CustomDialogLabel customDialogLabel, String beanData, View view);

}
