package com.king.module.frame.mvp;

/**
 * 类描述: Presenter 基础实现 <br>
 * Holds the attached view in mView; it is null before attachView and after detachView, so
 * callbacks that may arrive late test checkView() first.
 */
public class MvpPresenterImpl<V extends MvpView> implements MvpPresenter {

    protected V mView;

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(MvpView view) {
        this.mView = (V) view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    /**
     * @return true while a view is attached
     */
    protected boolean checkView() {
        return mView != null;
    }
}
