/*
 * Fragment-side callbacks for the home tab: a header HomeBean or a failure message, a vertically
 * rolling text string, a completion signal, and a getter for the child NestedViewPager.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.module.resource.base.widget.NestedViewPager;
import com.obtelor.wukong.bean.HomeBean;

public interface MainHomeFragmentView extends MvpFragmentView {
    void headerContainer(HomeBean homeBean);

    void headerFail(String message);

    NestedViewPager getChildViewPager();

    void verticalRollingContent(String content);

    void requestComplete();
}
