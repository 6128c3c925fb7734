/*
 * Two-path callback: one method takes a success value, the other a warning value.
 */
package com.king.module.frame.listener;

/**
 * 有成功提示，有警示提示
 */

public interface NormaResultListener<T, F> {
    void ResultSuccess(T result);

    void ResultWarning(F result);
}
