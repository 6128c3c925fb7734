/*
 * Callback that fills CustomDialog's inflated view, given the label and data string from the
 * factory.
 */
package com.module.resource.base.dialog;

import android.view.View;

/**
 * ================================================
 * 自定义Ui重点，进行Ui自定义时，将该对象传入即可
 * ================================================
 */
public interface CustomDialogConvert {
    void convert(CustomDialogLabel label,String bean, View view);
}
