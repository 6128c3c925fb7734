/*
 * Scroll-state codes with the same values ViewPager reports: idle, dragging, settling.
 */
package com.calberia.modular;

public interface ScrollState {
    int SCROLL_STATE_IDLE = 0;

    int SCROLL_STATE_DRAGGING = 1;

    int SCROLL_STATE_SETTLING = 2;
}
