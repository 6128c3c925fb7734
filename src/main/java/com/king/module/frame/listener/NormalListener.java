/*
 * Single-method callback that hands over one typed result.
 */
package com.king.module.frame.listener;

public interface NormalListener<T> {
    void Result(T result);
}
