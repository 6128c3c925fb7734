/*
 * Switches a loading dialog to a finished state with an image and a styled message.
 */
package com.module.resource.base.dialog;

public interface LoadingAction {

    void loadingSuccess(int imgResId,String loadingTip,int color,String fontType,boolean isBolder);

    void loadingFail(int imgResId,String loadingTip,int color,String fontType,boolean isBolder);

}
