/*
 * Push message callbacks. The list load reports a list or an error. The delete and detail requests
 * each also pass their Disposable and report success or an error string.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.PushMessageBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface SystemMessageView extends MvpActivityView {

    void pushMessageArraySuccess(List<PushMessageBean> array);

    void pushMessageArrayFail(String error);

    void pushMessageDeleteDisposable(Disposable item);

    void pushMessageDeleteSuccess(int adapter);

    void pushMessageDeleteFail(String error);

    void pushMessageDetailDisposable(Disposable item);

    void pushMessageDetailSuccess();

    void pushMessageDetailFail(String error);
}
