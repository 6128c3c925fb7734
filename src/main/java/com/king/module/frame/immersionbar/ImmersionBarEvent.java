/*
 * Four constant values with no fields or methods; ordinals run 0 to 3.
 */
package com.king.module.frame.immersionbar;

public enum ImmersionBarEvent {
    common, full_screen, bar_transparent, hide_status
}
