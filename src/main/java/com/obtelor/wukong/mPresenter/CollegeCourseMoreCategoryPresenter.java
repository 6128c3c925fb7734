package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CollegeCourseMoreCategoryPresenter extends MvpPresenter {

    /**
     * status and free, and orderBy, prefer and recommend, are adjacent ints, so swapped values still
     * compile.
     */
    void courseArray(String courseStatus,
                     Long createUserId,
                     int status,
                     int free,
                     String keyword,
                     int orderBy,
                     int prefer,
                     int recommend, String college, Long collegeId,
                     int pageSize,
                     int pageNum);

    /**
     * The short overload puts free and orderBy first.
     */
    void courseArray(int free,
                     int orderBy,
                     int prefer,
                     String college,
                     Long collegeId,
                     int pageNum);

}
