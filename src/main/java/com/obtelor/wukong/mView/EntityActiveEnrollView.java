/*
 * Activity-side callbacks for enrolling in an entity activity: its detail and activity data, the
 * user's surplus, a boolean state, and buying, which reports an order number, a failure message or
 * completion. Generic completion and failure callbacks close the other requests.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.EntityActive;

public interface EntityActiveEnrollView extends MvpActivityView {
    void getDetailSuccess(EntityActive active);

    void getActiveSuccess(EntityActive active);

    void getUserSurplus(AccountSurplus accountSurplus);

    void getEntityActiveState(boolean logo);

    void buyActiveSuccess(String orderNo);

    void buyActiveFail(String message);

    void buyActiveComplete();

    void requestComplete(boolean isWeChatPay);

    void requestFail(String message);
}
