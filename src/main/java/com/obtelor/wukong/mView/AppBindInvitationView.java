/*
 * Activity-side callbacks for binding an invitation, including one that receives the RxJava
 * Disposable of the request.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

import io.reactivex.disposables.Disposable;

public interface AppBindInvitationView extends MvpActivityView {
    void requestCallback(Disposable disposable);

    void findBindSuccess();

    void findBindFail(String message);
}
