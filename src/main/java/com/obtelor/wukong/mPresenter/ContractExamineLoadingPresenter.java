package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface ContractExamineLoadingPresenter extends MvpPresenter {
    /**
     * status is an array; startTime and endTime are boxed, so null compiles.
     */
    void consumerConsultList(Long userId,Long teacherId,Long courseId ,Long relOrderId,String relOrderTitle,String[]status,Long startTime,Long endTime,String keyword,int limit,int page);

    void consumerConsultList(Long userId,String orderId) ;

}
