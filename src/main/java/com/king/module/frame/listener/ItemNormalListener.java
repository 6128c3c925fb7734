/*
 * Callback that delivers a typed result together with its int position.
 */
package com.king.module.frame.listener;

public interface ItemNormalListener<T> {
    void Result(T result,int position);
}
