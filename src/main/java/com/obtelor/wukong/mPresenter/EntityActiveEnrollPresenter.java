package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface EntityActiveEnrollPresenter extends MvpPresenter {
    /**
     * The activity id may be Long or String, so a bare null literal is ambiguous between these
     * two.
     */
    void fromRequest(Long activeId,boolean custom);
    void fromRequest(String activeId,boolean custom);
    void pushActivityJoin(Long couponOfUserId,String mobile,String phone,String remark,Long relActivityId);
    void consumerBusinessSchoolEdit(String contactNumber,Long userId,Long customerId,String phone
            ,Long discountId,Long formId,String note,Long payAmount,Long salesmanId);

    /**
     * The shorter overload drops formId and salesmanId.
     */
    void consumerBusinessSchoolEdit(String contactNumber,Long userId,Long customerId,String phone
            ,Long discountId,String note,Long payAmount);
}
