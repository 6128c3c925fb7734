/*
 * Declares contract upload actions. One sends front and back image Uris with a ContractInput; the
 * other hands over a list of String values. Both take a BaseActivity.
 */
package com.obtelor.wukong.mPresenter;

import android.net.Uri;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.module.resource.base.bean.ContractInput;

import java.util.List;

public interface ContractEditPresenter extends MvpPresenter {

    void updateOSS(BaseActivity activity, ContractInput contractInput, Uri frontImg_contract, Uri backImg_contract);

    void fromListOSS(BaseActivity activity, ContractInput contractInput, List<String> value);

}
