/*
 * Activity-side callbacks for contract editing: resolving file paths and uploading photos each
 * return the contract input with a list of URI strings, or fail with a message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.module.resource.base.bean.ContractInput;

import java.util.List;

public interface ContractEditView extends MvpActivityView {
    void initFilePathSuccess(ContractInput input, List<String> uri);

    void initFilePathFail(String message);

    void pushPhotoSuccess(ContractInput input, List<String> uri);

    void pushPhotoFail(String message);
}
