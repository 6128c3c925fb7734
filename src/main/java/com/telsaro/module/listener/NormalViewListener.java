/*
 * Callback that receives an Android View together with a typed result.
 */
package com.telsaro.module.listener;

import android.view.View;

public interface NormalViewListener<T> {
    void Result(View view, T result);
}
