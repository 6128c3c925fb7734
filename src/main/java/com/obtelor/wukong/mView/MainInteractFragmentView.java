/*
 * View interface for the main interact fragment, adding nothing to MvpFragmentView.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;

public interface MainInteractFragmentView  extends MvpFragmentView {
}
