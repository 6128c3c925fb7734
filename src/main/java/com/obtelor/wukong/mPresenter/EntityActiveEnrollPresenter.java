/*
 * Declares activity enrollment calls: loading by Long or String id, joining with contact details,
 * and posting a business-school order.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface EntityActiveEnrollPresenter extends MvpPresenter {
    void fromRequest(Long id,boolean first);
    void fromRequest(String id,boolean first);
    /**
     * mobile, name and remark are adjacent Strings, so swapping them still compiles.
     */
    void pushActivityJoin(Long couponOfUserId,String mobile,String name,String remark,Long targetId);
    void consumerBusinessSchoolEdit(String contactNumber,Long courseId,Long customerId,String name
            ,Long discountId,Long formId,String note,Long payAmount,Long salesmanId);

    /**
     * The shorter overload drops formId and salesmanId.
     */
    void consumerBusinessSchoolEdit(String contactNumber,Long courseId,Long customerId,String name
            ,Long discountId,String note,Long payAmount);
}
