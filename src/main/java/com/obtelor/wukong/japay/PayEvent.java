/*
 * Lets callers set and read a pay-gate flag and hide a view's fullscreen button.
 */
package com.obtelor.wukong.japay;

public interface PayEvent {
    void setBuyPay(boolean startPay);

    boolean isBuyPay();

    void setFullscreenGone(boolean gone);
}
