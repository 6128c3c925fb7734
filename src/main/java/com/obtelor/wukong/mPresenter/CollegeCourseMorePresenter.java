package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CollegeCourseMorePresenter extends MvpPresenter {

    void courseArray(String status,
                     Long category,
                     int page,
                     int limit,
                     String name,
                     int liveId,
                     int tag,
                     int courseType, String authId, Long teacherId,
                     int priceType,
                     int price);

    /**
     * The short overload takes isFree as a String beside an int priceType.
     */
    void courseArray(int courseType,
                     String isFree,
                     int priceType);

}
