/*
 * Like the report view, but pushFeedbackFail takes no error text, so the implementer gets no
 * failure detail.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

import io.reactivex.disposables.Disposable;

public interface UserFeedbackView extends MvpActivityView {

    void resetDisposable(Disposable item);

    void pushFeedbackSuccess();

    void pushFeedbackFail();

}
