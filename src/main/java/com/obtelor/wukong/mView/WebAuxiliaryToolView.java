/*
 * Receives a ToolBean on success, or an error string on failure.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.ToolBean;

public interface WebAuxiliaryToolView extends MvpActivityView {

    void getToolUnionSuccess(ToolBean item);

    void getToolUnionFail(String error);

}
