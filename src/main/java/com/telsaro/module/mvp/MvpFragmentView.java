/*
 * View contract for fragments that exposes the Fragment itself and a container-refresh hook.
 */
package com.telsaro.module.mvp;

import android.support.v4.app.Fragment;

public interface MvpFragmentView extends MvpView{

    /**
     * 拿到Fragment的上下文context
     *
     * @return context
     */
    Fragment getFragmentContext();

    /**
     * 刷新容器
     */
    void refreshContainer();
}
