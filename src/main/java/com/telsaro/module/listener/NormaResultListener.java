/*
 * Callback with two paths: success of one type, warning of another.
 */
package com.telsaro.module.listener;

public interface NormaResultListener<T, F>{
    void ResultSuccess(T result);
    void ResultWarning(F result);
}
