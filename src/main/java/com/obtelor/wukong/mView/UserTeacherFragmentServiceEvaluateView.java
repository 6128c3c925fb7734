/*
 * A fragment receives service-order scores through four separate callbacks: a list, a count
 * carried as a String, a success message and an error string.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.ServiceOrderScore;

import java.util.List;

public interface UserTeacherFragmentServiceEvaluateView extends MvpFragmentView {

    void getServiceOrderScoreArray(List<ServiceOrderScore> array);

    void getServiceOrderScoreCount(String count);

    void getServiceOrderScoreSuccess(String message);

    void getServiceOrderScoreFail(String error);
}
