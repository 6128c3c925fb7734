/*
 * Declares the course-list request in a full filtered form and a short form.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CollegeCourseMorePresenter extends MvpPresenter {

    /**
     * Seven ints sit among these twelve parameters, several of them adjacent, so a swapped status
     * and free, or orderBy and prefer, still compiles. Check argument order at call sites.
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
     * The short overload takes categoryName as a String beside an int orderBy.
     */
    void courseArray(int orderBy,
                     String categoryName,
                     int pageNum);

}
