/*
 * Callback receiving the input state result as a boxed Boolean.
 */
package com.netease.nim.uikit.nim.api.model.session;

/**
 * 返回输入状态结果
 */

public interface SessionInputStateResultListener {
    void resultInputState(Boolean result);
}
