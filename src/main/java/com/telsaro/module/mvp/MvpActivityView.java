/*
 * MVP view contract that adds a Context accessor.
 */
package com.telsaro.module.mvp;

import android.content.Context;

public interface MvpActivityView extends MvpView {

    Context getContext();
}
