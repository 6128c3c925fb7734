package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CollegeCourseMoreCategoryPresenter extends MvpPresenter {

    /**
     * page and free, and orderBy, prefer and recommend, are adjacent ints, so swapped values still
     * compile.
     */
    void courseArray(String status,
                     Long createUserId,
                     int page,
                     int free,
                     String keyword,
                     int orderBy,
                     int prefer,
                     int recommend, String authId, Long teacherId,
                     int priceType,
                     int price);

    /**
     * The short overload puts free and orderBy first.
     */
    void courseArray(int free,
                     int orderBy,
                     int prefer,
                     String status,
                     Long category,
                     int priceType);

}
