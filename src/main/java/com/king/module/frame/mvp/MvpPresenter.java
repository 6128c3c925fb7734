package com.king.module.frame.mvp;

/**
 * 类描述: Presenter 接口 <br>
 * MvpActivity and MvpFragment attach their view after creating the presenter and detach it when
 * the view goes away.
 */
public interface MvpPresenter {

    void attachView(MvpView view);

    void detachView();
}
