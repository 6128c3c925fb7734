/*
 * Callback with two outcomes, each given the Activity to act from: an assessment as an int
 * evaluation plus text, or a ContractInput.
 */
package com.module.resource.base.mapping.assessServiceListener;

import android.app.Activity;

import com.module.resource.base.bean.ContractInput;

public interface ChatServiceAssessResultListener {
    void resultToAssess(Activity context, int evaluation, String content);

    void resultToContract(Activity activity, ContractInput data);



}
