/*
 * Callback that hands over an Android View together with a typed result.
 */
package com.king.module.frame.listener;

import android.view.View;

public interface NormalViewListener<T> {
    void Result(View view,T result);
}
