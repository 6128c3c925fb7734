/*
 * Generic activity-side callbacks for loading a detail bean of type T, with completion and failure
 * signals.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

public interface LoadingDetailView<T> extends MvpActivityView {
    void requestComplete();

    void getInfoSuccess(T bean);

    void getDetailFail(String message);
}
