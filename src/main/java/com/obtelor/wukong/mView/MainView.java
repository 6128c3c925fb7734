/*
 * Callbacks the main activity implements for version checks, consultation lists, gift giving and
 * assessment prompts. Most results arrive as a success method paired with a fail method that takes
 * an error string.
 */
package com.obtelor.wukong.mView;

import android.app.Activity;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.CheckVersionUpgrade;
import com.obtelor.wukong.bean.CustomerServiceAssessItem;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface MainView extends MvpActivityView {

    /**
     * Receives the RxJava Disposable of the wealth-info request. The implementer can dispose it to
     * cancel that subscription.
     */
    void getWealthInfoDisposable(Disposable disposable);

    void buyCompleted();

    void checkVersionSuccess(CheckVersionUpgrade item);

    void checkVersionFail(String error);

    void consumerConsultListSuccess(boolean initType, List<OrderItem_Consult> array);

    void consumerConsultListFail(String error);

    void assessTeacher(Activity activity, String title, String finePicture, OrderItem item);

    void assessService(Activity activity, String title, String finePicture, CustomerServiceAssessItem item);

    void giveGiftSuccess(String message);

    void giveGiftFail(String error);
}
