/*
 * Receives the list of bill records on success, or an error string on failure.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.BillRecord;

import java.util.List;

public interface MeBillView extends MvpActivityView {

    void getBillSuccess(List<BillRecord> array);

    void getBillFail(String error);

}
