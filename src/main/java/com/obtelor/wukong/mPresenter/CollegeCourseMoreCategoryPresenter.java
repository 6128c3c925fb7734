package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CollegeCourseMoreCategoryPresenter extends MvpPresenter {

    /**
     * page and limit, and liveId, tag and courseType, are adjacent ints, so swapped values still
     * compile.
     */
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
     * The short overload puts page and limit first.
     */
    void courseArray(int page,
                     int limit,
                     int courseType,
                     String status,
                     Long category,
                     int priceType);

}
