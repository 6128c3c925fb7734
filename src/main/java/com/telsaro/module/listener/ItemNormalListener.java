/*
 * Callback that receives one typed result together with its int position.
 */
package com.telsaro.module.listener;

public interface ItemNormalListener<T> {
    void Result(T result, int position);
}
