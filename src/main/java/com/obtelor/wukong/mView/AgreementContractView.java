/*
 * Activity-side callbacks for a contract screen, each outcome paired with a failure that takes a
 * message: drawing the contract into a bitmap with an isSame flag, saving that bitmap to a file,
 * uploading a photo at a position, editing the contract input and fetching a service item.
 */
package com.obtelor.wukong.mView;

import android.graphics.Bitmap;

import com.king.module.frame.mvp.MvpActivityView;
import com.module.resource.base.bean.ContractInput;
import com.obtelor.wukong.bean.ServiceItem;

import java.io.File;

public interface AgreementContractView extends MvpActivityView {
    void drawContractSuccess(Bitmap bitmap, boolean isSame);

    void drawContractFail(String message);

    void saveContractBitmapSuccess(File file);

    void saveContractBitmapFail(String message);

    void pushPhotoSuccess(String url, int position);

    void pushPhotoFail(String message);

    void contractEditSuccess(ContractInput contractInput);

    void contractEditFail(String message);

    void getServiceDemandInfoSuccess(ServiceItem serviceItem);

    void getServiceDemandInfoFail(String message);
}
