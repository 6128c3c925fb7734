// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a fragment placed in a container id, with a hook run once it is first shown.
package com.netease.nim.uikit.communal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseFragment;

public abstract class TabFragment<M extends MvpPresenter> extends BaseFragment<M> {
    private int containerId;
    private boolean lazyDone;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /** Runs once the view exists and the fragment is visible (again after its view is rebuilt). */
    public void onLazyAfterView() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            lazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyDone = false;
    }

    private void lazy() {
        if (!lazyDone) {
            lazyDone = true;
            onLazyAfterView();
        }
    }
}
