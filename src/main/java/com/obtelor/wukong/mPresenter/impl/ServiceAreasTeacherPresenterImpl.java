/*
 * Drives an activity screen that lists the teachers of a service area, buys a service, assigns or
 * reselects a teacher for an order, and edits a consult order. Every request takes the same path:
 * a ServiceRelation or ConsultOrderControllerRelation call returns an observable that is bound to
 * the activity's DESTROY event and switched to the Android main thread. A subscriber then forwards
 * success or failure to the view only when checkView() passes. Overloads taking a Long id or fewer
 * arguments convert the id or fill defaults and delegate to the full versions. Where the
 * subscriber exposes its Disposable, it goes to either the view or a caller-supplied listener.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.util.Log;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.http.request.ConsultOrderControllerRelation;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.ServiceAreasTeacherPresenter;
import com.obtelor.wukong.mView.ServiceAreasTeacherView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class ServiceAreasTeacherPresenterImpl extends MvpPresenterImpl<ServiceAreasTeacherView>
        implements ServiceAreasTeacherPresenter {
    /**
     * Log tag for the buyService success and failure messages.
     */
    private static final String TAG = "ServiceAreasTeacherPres";

    @Override
    public void getServiceAreaTeachers( Long targetId) {
        // String.valueOf turns a null targetId into the text "null" rather than throwing, so the
        // request is still sent.
        getServiceAreaTeachers(String.valueOf(targetId));
    }

    @Override
    public void getServiceAreaTeachers( String targetId) {
        // BaseSubscriber offers no CustomDisposable hook, so this lookup can only be ended by the
        // DESTROY binding.
        ServiceRelation.getServiceAreaTeachers(targetId)
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<TeacherDetail>>() {
                    @Override
                    public void onNext(List<TeacherDetail> teacherDetailList) {

                        if (checkView()) {
                            mView.getAreaTeacherSuccess(teacherDetailList);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.getAreaTeacherFail(e.getMessage());
                        }

                    }
                });

    }

    @Override
    public void buyService(Long consumerId, Long serviceId, Long teacherId,final NormalListener<Disposable> listener) {
        // Same purchase without extra form data: optData is passed as null.
        buyService(consumerId,serviceId,teacherId,null,listener);

    }

    @Override
    public void buyService(Long consumerId, Long serviceId, final Long teacherId, Map<String, Object> optData, final NormalListener<Disposable> NormalListener) {

        // teacherId is final so the anonymous subscriber can capture it and return it with the
        // order, telling the view which teacher the purchase was for. The listener parameter is
        // named NormalListener, the same as its type; inside the subscriber that name refers to
        // the parameter.
        ServiceRelation.serviceBuy(consumerId,serviceId,teacherId,optData)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<OrderItem>() {
                    @Override
                    protected void CustomDisposable(Disposable d) {
                        // The null check covers callers that pass no listener. The handle is
                        // delivered whether or not the view check passes.
                        if(NormalListener!=null){
                            NormalListener.Result(d);

                        }
                    }

                    @Override
                    public void onNext(OrderItem orderDetail) {

                        // The log lines only mark which callback fired; they carry no order data.
                        Log.i(TAG, "buyService  onNext: ");
                        if (checkView()){
                            mView.buyServiceSuccess(orderDetail,teacherId);
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.i(TAG, "buyService  onError: ");

                        if(checkView()){

                            mView.buyServiceFail(e.getMessage());
                        }
                    }

                });

    }

    @Override
    public void serviceAssignTeacher(final Long orderId, final Long teacherId) {
        // On success the view receives the server's string together with the teacherId captured
        // from the call.
        ServiceRelation.serviceTeacher(orderId,teacherId)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String>() {
                    @Override
                    protected void CustomDisposable(Disposable d) {
                        if (checkView()) {
                            mView.serviceAssignTeacherDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (checkView()) {
                            mView.serviceAssignTeacherSuccess(s,teacherId);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.serviceAssignTeacherFail(e.getMessage());
                        }

                    }
                });

    }

    @Override
    public void consumerConsultReselect(final Long orderId, final Long serviceAreaId, final Long teacherId) {

        // This request reports through the same Disposable hook and the same success and failure
        // callbacks as serviceAssignTeacher. The view therefore cannot tell the two requests apart
        // from the callback alone.
        ServiceRelation.consumerConsultReselect(orderId,serviceAreaId,teacherId)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String >() {
                    @Override
                    protected void CustomDisposable(Disposable d) {
                        if (checkView()) {
                            mView.serviceAssignTeacherDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (checkView()) {
                            mView.serviceAssignTeacherSuccess(s,teacherId);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()) {
                            mView.serviceAssignTeacherFail(e.getMessage());
                        }
                    }
                });


    }

    @Override
    public void consumerConsultEdit(Long amount, String consultProduct, Long customerId, Long discountId, Long dockedTime, Long serviceId, Long serviceAreaId, Long teacherId) {

        // Leaves formId, note and orderTime null and passes every other field through unchanged.
        consumerConsultEdit(amount,consultProduct,customerId,discountId,dockedTime,null,null,null,serviceId,serviceAreaId,teacherId);
    }

    @Override
    public void consumerConsultEdit(Long amount, String consultProduct, Long customerId, Long discountId, Long dockedTime, Long formId, Long note, Long orderTime, Long serviceId, Long serviceAreaId, final Long teacherId) {
        // Eleven values go to ConsultOrderControllerRelation in the order received. Because most
        // ids are boxed Longs, swapping two of them still compiles.
        ConsultOrderControllerRelation.consumerConsultEdit(amount,consultProduct,customerId,discountId,dockedTime,formId,note,orderTime,serviceId,serviceAreaId,teacherId)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<String >() {
                    @Override
                    protected void CustomDisposable(Disposable d) {

                        if(checkView()){
                            // The Disposable goes to consumerConsultEditView, a separate hook from
                            // the one used for teacher assignment.
                            mView.consumerConsultEditView(d);

                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if(checkView()){
                            // Only teacherId is passed to the view; the server's string is not
                            // used.
                            mView.consumerConsultEditSuccess(teacherId);
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        if(checkView()){
                            mView.consumerConsultEditFail(e.getMessage());
                        }

                    }
                });

    }
}
