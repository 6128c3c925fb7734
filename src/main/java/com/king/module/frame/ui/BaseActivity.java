package com.king.module.frame.ui;

import android.app.Activity;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.mvp.MvpActivity;
import com.king.module.frame.mvp.MvpPresenter;

/**
 * 类描述: 项目Activity基类 <br>
 * Adds the immersion (status bar) setup that MvpActivity runs before initData: when
 * isImmersionBarEnabled(), ImmersionEvent() applies the mode ImmersionBarStates() names.
 * Subclasses that override ImmersionEvent() call super first and then add their own settings.
 */
public abstract class BaseActivity<T extends MvpPresenter> extends MvpActivity<T> {

    protected final String TAG = getClass().getSimpleName();

    /**
     * A view as high as the status bar, for screens that hand that height on.
     */
    protected View statusBarView;

    @Override
    protected void initImmersion() {
        statusBarView = createStatusBarView(this);
        if (isImmersionBarEnabled()) {
            ImmersionEvent();
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.common;
    }

    protected void ImmersionEvent() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        switch (ImmersionBarStates()) {
            case full_screen:
                immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
                break;
            case hide_status:
                immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
                break;
            case bar_transparent:
                immersionBar.transparentStatusBar();
                break;
            default:
                // common: the content starts below the status bar.
                immersionBar.fitsSystemWindows(true);
                break;
        }
        immersionBar.init();
    }

    /**
     * A detached view laid out at the status bar's height, so getHeight() gives that height.
     */
    static View createStatusBarView(Activity activity) {
        View view = new View(activity);
        view.layout(0, 0, 0, ImmersionBar.getStatusBarHeight(activity));
        return view;
    }
}
