/*
 * Connects a ViewPager to a MagicIndicator by registering a listener that passes every page
 * callback straight through. Each bind call adds another listener and none is removed, so binding
 * the same pair twice delivers each event twice.
 */
package com.calberia.modular;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {
    private static final String TAG = "ViewPagerHelper";

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // No extra selection listener, so only the indicator is notified.
        bind(magicIndicator, viewPager, null);
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager, final PageSelectedListener pageSelectedListener) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                // The optional listener hears of a selection before the indicator updates.
                if (pageSelectedListener != null) {
                    pageSelectedListener.PageSelected(i);
                }
                magicIndicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        });
    }
}
