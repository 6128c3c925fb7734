/*
 * Single-method callback that receives one result of the type parameter.
 */
package com.telsaro.module.listener;

public interface NormalListener<T> {
    void Result(T result);
}
