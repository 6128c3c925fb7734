/*
 * Supplier-style callback that takes no arguments and returns a typed value.
 */
package com.king.module.frame.listener;

/**
 * 反射调用
 */

public interface ReflexCallListener<T> {
    T ReflexCall();
}
