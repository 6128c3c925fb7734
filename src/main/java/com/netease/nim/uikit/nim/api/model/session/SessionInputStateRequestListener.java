/*
 * Callback that asks for the input state of one account.
 */
package com.netease.nim.uikit.nim.api.model.session;

/**
 * 请求输入状态，提供 account
 */

public interface SessionInputStateRequestListener {
    void checkInputState(String account);
}
