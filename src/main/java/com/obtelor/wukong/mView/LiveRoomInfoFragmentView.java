/*
 * Fragment-side callbacks for a live room's info panel: the account and teacher details, a gift
 * sum, a list of UserGiftGiveTops, and the follow result as a boolean or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.bean.UserGiftGiveTops;

import java.util.List;

public interface LiveRoomInfoFragmentView extends MvpFragmentView {
    void initRoomInfo(AccountInfo info);

    void initRoomTeacherInfo(TeacherDetail teacherInfo);

    void initLiveGiftSum(int sum);

    void initGiveTops(List<UserGiftGiveTops> tops);

    void followSuccess(boolean isFollow);

    void followFail(String message);
}
