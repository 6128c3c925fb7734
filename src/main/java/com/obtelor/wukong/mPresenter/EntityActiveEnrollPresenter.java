package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface EntityActiveEnrollPresenter extends MvpPresenter {
    /**
     * The activity id may be Long or String, so a bare null literal is ambiguous between these
     * two.
     */
    void fromRequest(Long activeId,boolean custom);
    void fromRequest(String activeId,boolean custom);
    void pushActivityJoin(Long userId,String name,String phone,String idCard,Long relActivityId);
    void consumerBusinessSchoolEdit(String name,Long userId,Long teacherId,String phone
            ,Long relActivityId,Long courseId,String remark,Long startTime,Long endTime);

    /**
     * The shorter overload drops courseId and endTime.
     */
    void consumerBusinessSchoolEdit(String name,Long userId,Long teacherId,String phone
            ,Long relActivityId,String remark,Long startTime);
}
