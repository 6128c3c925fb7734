package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CollegeCourseMorePresenter extends MvpPresenter {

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
     * The short overload takes isFree as a String beside an int priceType.
     */
    void courseArray(int orderBy,
                     String isFree,
                     int priceType);

}
