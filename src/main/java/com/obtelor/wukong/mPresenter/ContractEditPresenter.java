package com.obtelor.wukong.mPresenter;

import android.net.Uri;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.module.resource.base.bean.ContractInput;

import java.util.List;

public interface ContractEditPresenter extends MvpPresenter {

    /**
     * Front and back images come as separate Uris, while fromListOSS takes a list of Strings.
     */
    void updateOSS(BaseActivity context, ContractInput ins, Uri front, Uri back);

    void fromListOSS(BaseActivity activity, ContractInput input, List<String> stringList);

}
