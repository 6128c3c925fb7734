/*
 * Callback that BaseQuickAdapterHolder runs when one of its vary or footer views is tapped.
 */
package com.obtelor.wukong.utils;

public interface HolderResetListener {

    void ResetListener();

}
