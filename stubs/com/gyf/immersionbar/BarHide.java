// Stand-in/replacement for ImmersionBar 3.x over the support library (library not served in that form): which system bars to hide.
package com.gyf.immersionbar;

public enum BarHide {
    FLAG_SHOW_BAR, FLAG_HIDE_STATUS_BAR, FLAG_HIDE_BAR
}
