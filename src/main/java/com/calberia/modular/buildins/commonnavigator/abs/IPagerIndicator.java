package com.calberia.modular.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The strip drawn under the titles. It gets the titles' bounds after each layout (titleBounds:
 * the whole title, contentBounds: its text or content) in the title container's coordinates.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onTitleBoundsChanged(List<Rect> titleBounds, List<Rect> contentBounds);
}
