/*
 * Backs a contract screen. It loads service details, renders a contract bitmap, saves that bitmap
 * to a file and registers it with the media store, uploads files to OSS, and submits contract
 * edits. Network and file work run through RxJava chains bound to the activity's destruction, with
 * results delivered on the main thread, so mView must be a BaseActivity. After an OSS upload
 * succeeds, pushResult deletes the temporary directory and then passes the uploaded URL to the
 * view.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.module.resource.base.bean.ContractInput;
import com.obtelor.wukong.alioss.OSSUtil;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.http.request.ConsultOrderControllerRelation;
import com.obtelor.wukong.http.request.ContractController;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.mPresenter.AgreementContractPresenter;
import com.obtelor.wukong.mView.AgreementContractView;
import com.obtelor.wukong.utils.AgreementContractUtil;
import com.obtelor.wukong.utils.FilePathManager;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.CustomBaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AgreementContractPresenterImpl extends MvpPresenterImpl<AgreementContractView> implements AgreementContractPresenter {

    /**
     * Log tag for the upload success messages.
     */
    private static final String TAG = "AgreementContractPresen";

    @Override
    public void contractFindByRelOrderId(String relOrderId) {
        ContractController
                .contractFindByRelOrderId(relOrderId)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ContractInput>() {
                    @Override
                    public void onNext(ContractInput contractInput) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    @Override
    public void consumerConsultDetail(String consult_order_id) {
        ConsultOrderControllerRelation
                .consumerConsultDetail(consult_order_id)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomBaseSubscriber<OrderItem_Consult>() {
                    @Override
                    protected void CustomDisposable(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderItem_Consult orderItem_consult) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    @Override
    public void getServiceDetail(String serviceId) {
        // The result is reported through the view's service-demand callbacks, which is the only
        // feedback this request gives.
        ServiceRelation.getServiceDetail(serviceId)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ServiceItem>() {
                    @Override
                    public void onNext(ServiceItem serviceItem) {
                        if (checkView()){
                            mView.getServiceDemandInfoSuccess(serviceItem);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            mView.getServiceDemandInfoFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void drawContract(BaseActivity context, SubsamplingScaleImageView scaleImageView, File contractFile, ContractInput contractInput, String imagePath) {
        // An empty or null imagePath passes null instead of a decoded image. The same emptiness
        // test later sets the boolean sent to the view, which is true only when a path was given.
        Bitmap contractBitmap = AgreementContractUtil.drawContractBitmap(
                context,
                scaleImageView,
                contractFile,
                contractInput,
                StringUtils.isNullOrEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath)
        );
        // A null bitmap from the drawing utility means the view gets no callback at all.
        if (contractBitmap != null){
            if (checkView()){
                mView.drawContractSuccess(contractBitmap, !StringUtils.isNullOrEmpty(imagePath));
            }
        }
        // This event is posted on every call, whether or not drawing produced a bitmap.
        LiveEventBus.get("CHAT_CHECK_CONTRACT_PUSH_SUCCESS").post(1);
    }

    @Override
    public void saveContractBitmap(Context context, Bitmap contractBitmap, String imagePath) {
        // The empty string only starts the chain; the first map ignores it and writes the bitmap
        // to imagePath.
        Observable
                .just("")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String contractId) throws Exception {
                        return AgreementContractUtil.saveContractBitmap(contractBitmap, imagePath);
                    }
                })
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File contractFile) throws Exception {
                        // After the file is written, the media scan runs on the same io thread and
                        // passes the file on to the view.
                        return AgreementContractUtil.scanMediaFile(context,contractFile);
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        if (checkView()){
                            mView.saveContractBitmapSuccess(file);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.saveContractBitmapFail(e.getMessage());
                    }
                });
    }

    @Override
    public void fromOSS(BaseActivity activity, ContractInput contractInput, String contractPath, int type) {
        // Only the two success callbacks act. Progress, logout and disposable notifications are
        // ignored, so the view sees no upload progress.
        OSSUtil.OSSUploadListener ossUploadListener = new OSSUtil.OSSUploadListener() {
            @Override
            public void progress(long currentSize, long totalSize) {

            }

            @Override
            public void successPicture(String success_url) {
                Log.i(TAG, "fromPhotoUrl successPicture: pictureUrl = " + success_url);
                pushResult(success_url, type);
            }

            @Override
            public void successVideo(String success_url) {
                Log.i(TAG, "fromPhotoUrl successPicture: video_url = " + success_url);
                pushResult(success_url, type);
            }

            @Override
            public void isLogout(boolean isLogout) {

            }

            @Override
            public void uploadDisposable(Disposable disposable) {

            }
        };
        // Type 0 uploads a picture under a built object key, and type 1 uploads a video without
        // one. Any other type starts no upload and gets no callback.
        switch (type){
            case 0:
                // 上传OSS 保存图片
                String imagePath = "serviceContract" +
                        File.separator +
                        TimeUtils.getYMD(contractInput.getOrder_time()) +
                        File.separator +
                        contractInput.getRealName() + "_" + contractInput.getService_title() + "_" + contractInput.getContract_id() +
                        ".jpg";
                OSSUtil.getInstance().uploadPicture(activity,imagePath,contractPath,ossUploadListener);
                break;
            case 1:
                OSSUtil.getInstance().uploadVideo(activity,contractPath,ossUploadListener);
                break;
        }
    }

    /**
     * Removes the local temporary directory on an io thread once an upload reports success, then
     * hands the URL and the original type to the view on the main thread.
     */
    private void pushResult(String url, int type) {
        Observable
                .just(url)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        // Deletion happens before the URL is emitted, so pushPhotoSuccess fires
                        // only after the temporary files have been removed.
                        FilePathManager.deleteTemporaryDirectory();
                        return url;
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String url) {
                        if (checkView()){
                            mView.pushPhotoSuccess(url, type);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            mView.pushPhotoFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void contractEdit(Long customerId, String relOrderId, String real_name, String idNumber, String imgUrl, String[] imgUrls, String type, Long formId) {
        ContractController
                .contractEdit(customerId, relOrderId,real_name,idNumber,imgUrl, imgUrls,type, formId)
                .compose(((BaseActivity)mView).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ContractInput>() {
                    @Override
                    public void onNext(ContractInput contractInput) {
                        if (checkView()){
                            mView.contractEditSuccess(contractInput);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (checkView()){
                            mView.contractEditFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void contractEdit(Long customerId, String relOrderId, String real_name, String idNumber, String imgUrl, String[] imgUrls) {
        // The short form fixes type to "PROTOCOL_CONSULT_ORDER" and formId to null.
        contractEdit(customerId, relOrderId,real_name,idNumber,imgUrl, imgUrls, "PROTOCOL_CONSULT_ORDER", null);
    }
}
