package com.obtelor.wukong.fragment.im;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.king.module.frame.mvp.MvpPresenter;
import com.netease.nim.uikit.communal.fragment.TabFragment;

/**
 * A tab of the interaction page. Its view starts as an empty frame; once the tab is first shown,
 * the subclass swaps in its real layout (loadRealLayout), its views are looked up again
 * (initView) and onInit runs, once.
 */
public abstract class MainInteractFragmentBase<M extends MvpPresenter> extends TabFragment<M> {

    private boolean loaded;

    /**
     * Fills the root view with the tab's layout; false when there is no root view yet.
     */
    protected abstract boolean loadRealLayout();

    protected abstract void onInit();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = new FrameLayout(inflater.getContext());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Not inflated: onCreateView makes the empty frame.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onLazyAfterView() {
        super.onLazyAfterView();
        onCurrent();
    }

    public void onCurrent() {
        if (!loaded && loadRealLayout()) {
            loaded = true;
            initView(getView());
            onInit();
        }
    }
}
