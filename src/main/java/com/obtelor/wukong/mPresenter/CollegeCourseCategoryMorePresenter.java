package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

import java.util.List;

public interface CollegeCourseCategoryMorePresenter extends MvpPresenter {

    //请求更多直播
    void getLiveArray(String keyword,
                      List<String> tagIds,
                      int page);

    /**
     * The full overload takes page before limit, and tagIds is a list of String ids.
     */
    void getLiveArray(
            Long subCategoryId,
            Long teacherId,
            String keyword,
            String status,
            List<String> tagIds,
            Long timeStamp,
            int page,
            int limit);

    /**
     * Short overload. The long one puts teacherId, toolType and authId before the same type, page
     * and limit.
     */
    void activityArray(int type,
                              int page,
                              int limit);

    void activityArray(Long teacherId,
                       int toolType,
                       String authId,
                       int type,
                       int page,
                       int limit);

}
