/*
 * Activity-side callbacks for buying a live session: the live item and its teacher, the user's
 * surplus, the LiveBoghtDatingState, and the results of subscribing and buying. Each of surplus,
 * subscribe and buy has a failure callback taking a message; generic completion and failure
 * callbacks cover the remaining requests.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.LiveBoghtDatingState;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.TeacherInfo;

public interface LiveBuyView extends MvpActivityView {
    void requestComplete();

    void requestFail(String message);

    void getLiveDetailSuccess(LiveItem liveItem);

    void getLiveContentTeacher(TeacherInfo teacherInfo);

    void initUserSurplus(AccountSurplus accountSurplus);

    void initUserSurplusFail(String message);

    void initLiveState(LiveBoghtDatingState logo);

    void subscribeLiveSuccess();

    void subscribeLiveFail(String message);

    void buyLiveSuccess();

    void buyLiveFail(String message);
}
