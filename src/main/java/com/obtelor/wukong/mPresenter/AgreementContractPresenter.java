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
     * Takes the target image view and output directory along with the contract input and file
     * name.
     */
    void drawContract(BaseActivity activity,SubsamplingScaleImageView imageView,  File dir, ContractInput input, String fName);
    void contractEdit(Long userId,String card,String name,String phone,String address,String[] relativeIds);
    /**
     * Same leading six arguments as the overload above, plus orderId and relativeUserId.
     */
    void contractEdit(Long userId,String card,String name,String phone,String address,String[] relativeIds,String orderId,Long relativeUserId);
    void contractFindByRelOrderId(String orderId) ;
    void fromOSS(BaseActivity context,ContractInput input,String data,int type);

    /**
     * Takes a plain Context, unlike drawContract and fromOSS, which need a BaseActivity.
     */
    void saveContractBitmap(Context context,Bitmap bitmap,String orderNo);

    void consumerConsultDetail(String consultId);

    void getServiceDetail(String id);
}
