package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface ContractExamineLoadingPresenter extends MvpPresenter {
    /**
     * status is an array; salesmanId and serviceId are boxed, so null compiles.
     */
    void consumerConsultList(Long userId,Long dockedTimeStart,Long dockedTimeEnd ,Long keyword,String relOrderTitle,String[]status,Long salesmanId,Long serviceId,String teacherId,int limit,int page);

    void consumerConsultList(Long consumerId,String teacherId) ;

}
