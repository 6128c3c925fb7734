package com.king.module.frame.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.mvp.MvpPresenter;

/**
 * 类描述: 项目Fragment基类(懒加载) <br>
 * The fragment counts as visible while it is resumed, its user-visible hint is set (ViewPager
 * pages) and it is not hidden (show/hide transactions). On the first change to visible
 * onFragmentFirstVisible() runs, then onVisible() on every change to visible. Both run after
 * MvpFragment has attached the presenter.
 */
public abstract class BaseFragment<T extends MvpPresenter> extends MvpFragment<T> {

    /**
     * A view as high as the status bar, for screens that hand that height on.
     */
    protected View statusBarView;

    private boolean firstVisible = true;
    private boolean visible;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (statusBarView == null) {
            statusBarView = BaseActivity.createStatusBarView(getActivity());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(isShownToUser());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisible(isShownToUser());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(isShownToUser());
        }
    }

    private boolean isShownToUser() {
        return getUserVisibleHint() && !isHidden();
    }

    private void dispatchVisible(boolean show) {
        if (visible == show) {
            return;
        }
        visible = show;
        if (!show) {
            return;
        }
        if (firstVisible) {
            firstVisible = false;
            onFragmentFirstVisible();
        }
        onVisible();
    }

    /**
     * 第一次对用户可见时调用(懒加载)
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * 每次对用户可见时调用
     */
    public void onVisible() {
    }
}
