/*
 * A fragment receives the course list or an error. It also receives the request's RxJava
 * Disposable, which it can dispose to cancel the running request.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.CoursesItem;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface SearchMvpView extends MvpFragmentView {

    void initContentSuccess(List<CoursesItem> array);

    void initContentFail(String error);

    void requestDisposable(Disposable item);
}
