/*
 * View contract for fragments: exposes the Fragment itself and a refresh hook.
 */
package com.king.module.frame.mvp;

import android.support.v4.app.Fragment;

/**
 * Fragment对应的view或者event的接口方法
 */

public interface MvpFragmentView extends MvpView {
    Fragment getFragmentContext();

    void refreshContainer();
}
