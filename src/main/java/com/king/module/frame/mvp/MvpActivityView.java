package com.king.module.frame.mvp;

import android.content.Context;

/**
 * 类描述:MvpView 接口 <br>
 * Activity对应对应获取View或者Event的方法
 */

public interface MvpActivityView extends MvpView {
    /**
     * The Context behind the view. MvpActivity returns itself.
     */
    Context getContext();
}
