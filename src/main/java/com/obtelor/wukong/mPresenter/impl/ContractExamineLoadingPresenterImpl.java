/*
 * Loads the first page of a consumer's consultation orders and reports the list, a failure message
 * and completion to the view as three separate callbacks. The short overload chooses the status
 * filter and page size, then calls the eleven-argument overload. That overload calls
 * ConsultOrderControllerRelation, binds the stream to the host activity's DESTROY event and
 * delivers on the main thread. The view must be a BaseActivity because of the cast for that
 * binding.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.http.request.ConsultOrderControllerRelation;
import com.obtelor.wukong.mPresenter.ContractExamineLoadingPresenter;
import com.obtelor.wukong.mView.ContractExamineLoadingView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ContractExamineLoadingPresenterImpl extends MvpPresenterImpl<ContractExamineLoadingView> implements ContractExamineLoadingPresenter {

    @Override
    public void consumerConsultList(Long consumerId, String teacherId) {
        // Only orders in SERVING or AFTER_SALES are listed. teacherId is sent as the teacherId filter
        // while the orderNum filter stays null, and the first 10 results are read from offset 0.
        consumerConsultList(consumerId, null, null, null, null, new String[]{"SERVING", "AFTER_SALES"}, null, null, teacherId, HttpManager.PAGE_LIMIT, 0);
    }

    /**
     * Passes all eleven arguments through in order. keyword is a Long and orderNum is a String, so
     * their positions must not be swapped. offset is passed as is, and nothing here converts it to
     * or from a page number.
     */
    @Override
    public void consumerConsultList(Long consumerId, Long dockedTimeStart, Long dockedTimeEnd, Long keyword, String orderNum, String[] orderStatus, Long salesmanId, Long serviceId, String teacherId, int pageSize, int offset) {
        ConsultOrderControllerRelation.consumerConsultList(consumerId, dockedTimeStart, dockedTimeEnd, keyword, orderNum, orderStatus, salesmanId, serviceId, teacherId, pageSize, offset)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<List<OrderItem_Consult>>() {
                    // The disposable passed in is not kept. Cancellation comes from the DESTROY
                    // binding.
                    @Override
                    protected void CustomDisposable(Disposable disposable) {
                    }


                    @Override
                    public void onNext(List<OrderItem_Consult> orderFormItems) {
                        if (checkView()) {
                            // A successful load delivers the list first. The completion callback
                            // follows in onComplete.
                            mView.consumerConsultListSuccess(orderFormItems);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.consumerConsultListFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // super.onComplete() runs first and then the view is told. Under the
                        // Observer contract, onComplete and onError do not both happen, so
                        // consumerConsultListComplete does not run after a failure.
                        if (checkView()) {
                            mView.consumerConsultListComplete();
                        }
                    }
                });
    }
}
