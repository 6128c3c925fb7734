/*
 * Single-method callback that receives a list of results of type T.
 */
package com.module.resource.base.listener;

import java.util.List;

/**
 * 合成数据后的回调接口
 */
public interface ComposeListener<T> {
    void result(List<T> localMedia);
}
