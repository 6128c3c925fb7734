/*
 * Activity-side callbacks for a help list: the RxJava Disposable of the request, the help items,
 * or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.obtelor.wukong.bean.HelpItem;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface AppUserHelpView extends MvpActivityView {
    void requestDisposable(Disposable disposable);

    void getHelpArray(List<HelpItem> items);

    void getHelpArrayFail(String message);
}
