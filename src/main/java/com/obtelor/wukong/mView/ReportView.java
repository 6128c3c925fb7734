/*
 * Receives the Disposable of the feedback push so it can be disposed. The push then reports either
 * success or an error string.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

import io.reactivex.disposables.Disposable;

public interface ReportView extends MvpActivityView {

    void resetDisposable(Disposable item);

    void pushFeedbackSuccess();

    void pushFeedbackFail(String error);
}
