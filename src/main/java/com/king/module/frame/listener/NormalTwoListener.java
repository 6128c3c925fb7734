/*
 * Single-method callback that passes two independently typed values at once.
 */
package com.king.module.frame.listener;

public interface NormalTwoListener<T,R> {
    void Result(T result,R rest);
}
