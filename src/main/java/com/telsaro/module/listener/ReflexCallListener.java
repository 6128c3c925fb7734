/*
 * No-argument callback that produces and returns a value of type T.
 */
package com.telsaro.module.listener;

public interface ReflexCallListener<T> {
    T ReflexCall();
}
