/*
 * Declares the presenter actions behind a contract screen. They cover drawing a contract onto a
 * SubsamplingScaleImageView from a file and a ContractInput, and saving a Bitmap to a path. They
 * also move contract data through OSS, submit contract edits, and load the related order, consult
 * and service details.
 */
package com.obtelor.wukong.mPresenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.module.resource.base.bean.ContractInput;

import java.io.File;

public interface AgreementContractPresenter extends MvpPresenter {
    /**
     * This takes a BaseActivity rather than the plain Context that saveContractBitmap accepts.
     */
    void drawContract(BaseActivity context,SubsamplingScaleImageView scaleImageView,  File contractFile, ContractInput contractInput, String imagePath);
    void contractEdit(Long customerId,String relOrderId,String real_name,String idNumber,String imgUrl,String[] imgUrls);
    /**
     * Same leading six arguments as the overload above, plus type and formId.
     */
    void contractEdit(Long customerId,String relOrderId,String real_name,String idNumber,String imgUrl,String[] imgUrls,String type,Long formId);
    void contractFindByRelOrderId(String relOrderId) ;
    void fromOSS(BaseActivity activity,ContractInput contractInput,String contractPath,int type);

    void saveContractBitmap(Context context,Bitmap contractBitmap,String imagePath);

    void consumerConsultDetail(String consult_order_id);

    void getServiceDetail(String serviceId);
}
