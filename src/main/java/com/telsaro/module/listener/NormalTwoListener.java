/*
 * Callback that receives two results of independent types in one call.
 */
package com.telsaro.module.listener;

public interface NormalTwoListener<T,R> {
    void Result(T result1,R result2);
}
