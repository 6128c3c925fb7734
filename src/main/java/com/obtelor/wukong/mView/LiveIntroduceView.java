/*
 * Activity-side callbacks for a live introduction page: the live item, its teacher, and a list of
 * LivePalyUser entries or a failure message. A separate success and failure pair reports a further
 * live content request that carries no data.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.LivePalyUser;
import com.obtelor.wukong.bean.TeacherInfo;

import java.util.List;

public interface LiveIntroduceView extends MvpActivityView {
    void getLiveDetailSuccess(LiveItem liveItem);

    void getLiveContentTeacher(TeacherInfo teacherInfo);

    void getLiveContentSuccess(List<LivePalyUser> livePalyUserList);

    void getLiveContentFail(String message);

    void requestLiveContentSuccess();

    void requestLiveContentFail(String message);
}
