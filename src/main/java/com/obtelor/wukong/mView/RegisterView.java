/*
 * Registration callbacks. The int type tags which request failed, finished or checked a phone
 * number, so a single implementation can serve several kinds of request.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

public interface RegisterView extends MvpActivityView {

    void requestFail(int type, String error);

    void requestCompletion(int type);

    void registerSuccess();

    void existsPhone(int type, boolean item);

    void countdownCounting(Long time);

    void countdownReset();

}
