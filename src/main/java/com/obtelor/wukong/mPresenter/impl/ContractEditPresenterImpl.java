/*
 * Prepares and uploads the front and back images for a contract. updateOSS turns the two image
 * URIs into file paths on an IO thread and passes the list of paths to the view. fromListOSS
 * uploads a list of file paths through OSSUtil into a folder built from the contract's order date
 * and real name, then reports the URLs or the failure message. Both methods work only through view
 * callbacks and keep no state of their own. Whether fromListOSS is called after updateOSS's
 * success callback is decided outside this class.
 */
package com.obtelor.wukong.mPresenter.impl;

import android.net.Uri;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.module.resource.base.bean.ContractInput;
import com.module.resource.base.utils.PhotoCropUtil;
import com.obtelor.wukong.alioss.OSSUtil;
import com.obtelor.wukong.mPresenter.ContractEditPresenter;
import com.obtelor.wukong.mView.ContractEditView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class ContractEditPresenterImpl extends MvpPresenterImpl<ContractEditView> implements ContractEditPresenter {

    @Override
    public void updateOSS(final BaseActivity activity, final ContractInput contractInput,Uri frontImg_contract, Uri backImg_contract) {
        // just emits the front URI first and the back URI second, so the resulting list keeps that
        // order. In RxJava 2, a null URI makes just throw NullPointerException at once, before any
        // subscription.
        Observable
                .just(frontImg_contract, backImg_contract)
                .map(new Function<Uri, String>() {
                    @Override
                    public String apply(Uri uri) throws Exception {
                        // When the first lookup gives null or an empty string, the path is tried
                        // again through filePathFromIntent.
                        String path = PhotoCropUtil.getRealFilePath(activity, uri);
                        if (StringUtils.isNullOrEmpty(path))
                            path = PhotoCropUtil.filePathFromIntent(activity, uri);
                        // If both lookups fail and this returns null, RxJava 2's map sends a
                        // NullPointerException to onError, so the view gets initFilePathFail.
                        return path;
                    }
                })
                .subscribeOn(Schedulers.io())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<List<String>>() {
                    // The Disposable is not kept. Cancellation comes only from the DESTROY binding
                    // composed above.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<String> value) {
                        if (checkView()){
                            mView.initFilePathSuccess(contractInput,value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkView()){
                            mView.initFilePathFail(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void fromListOSS(BaseActivity activity, final ContractInput contractInput, List<String> value) {
        // The array keeps the order of the list, so the front image is uploaded first when value
        // comes from updateOSS.
        String[] file=value.toArray(new String[value.size()]);
        // Only successPicture and uploadFail reach the view. The disposable, progress, video and
        // logout callbacks do nothing.
        OSSUtil.OSSUploadListListener ossUploadListListener = new OSSUtil.OSSUploadListListener() {
            @Override
            public void uploadDisposable(Disposable disposable) {

            }

            @Override
            public void progress(String fileName, long currentSize, long totalSize) {

            }

            //图片上传成功回调
            @Override
            public void successPicture(List<String> groupUrls) {
                if (checkView()){
                    mView.pushPhotoSuccess(contractInput,groupUrls);
                }
            }
            @Override
            public void successVideo(List<String> videoList) {
            }
            //上传失败
            @Override
            public void uploadFail(String message) {
                if (checkView()){
                    mView.pushPhotoFail(message);
                }
            }

            @Override
            public void isLogout(boolean logout) {

            }


        };
        // The result is "serviceContract", then getYMD of the order time, then the real name
        // followed by "_身份证", joined by File.separator. On Android this gives
        // serviceContract/<getYMD result>/<realName>_身份证.
        String ossPath= "serviceContract"+File.separator+TimeUtils.getYMD(contractInput.getOrder_time())+
                File.separator+contractInput.getRealName()+"_身份证";
        OSSUtil.getInstance().uploadListPicture(activity,ossPath,file,ossUploadListListener);

    }
}
