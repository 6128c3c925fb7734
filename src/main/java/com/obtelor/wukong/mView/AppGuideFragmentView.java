/*
 * Fragment view contract for a guide page that adds no callbacks of its own.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;

public interface AppGuideFragmentView extends MvpFragmentView {
}
