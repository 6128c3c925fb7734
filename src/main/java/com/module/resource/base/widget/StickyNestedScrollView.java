/*
 * Keeps the descendants tagged "sticky" pinned to the top edge while the content scrolls. Each
 * layout clears the list and rebuilds it with a depth-first walk over the view tree. Each layout
 * and each scroll change then resets every listed view. It picks the one with the greatest content
 * top that is at or above the scroll offset, translates it down by the distance scrolled past its
 * top, and gives it a translation Z of 1.
 */
package com.module.resource.base.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A NestedScrollView whose descendants tagged {@code android:tag="sticky"} stay pinned to the top
 * once scrolled past: the last one passed is shifted down by the overscroll distance.
 */
public class StickyNestedScrollView extends NestedScrollView {
    public static final String STICKY_TAG = "sticky";
    private final List<View> stickyViews = new ArrayList<>();

    public StickyNestedScrollView(Context context) {
        super(context);
    }

    public StickyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // onLayout runs many times, so the list is emptied first; without this the same views
        // would be added again on each pass.
        stickyViews.clear();
        collect(this);
        updateSticky(getScrollY());
    }

    private void collect(View view) {
        // The scroll view itself is skipped even when it carries the tag, so only descendants can
        // be pinned.
        if (view != this && STICKY_TAG.equals(view.getTag())) stickyViews.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky(t);
    }

    private void updateSticky(int scrollY) {
        View pinned = null;
        for (View view : stickyViews) {
            // Every view is reset before the choice is made, so a view pinned earlier drops back
            // into place once another takes over or the user scrolls up past it.
            view.setTranslationY(0);
            ViewCompat.setTranslationZ(view, 0);
            // With ">=", two views at the same top resolve to the one met later in the walk.
            if (topInScroll(view) <= scrollY && (pinned == null || topInScroll(view) >= topInScroll(pinned))) {
                pinned = view;
            }
        }
        if (pinned != null) {
            // For example, a view whose top is 300 with scrollY 420 is moved down 120, so its
            // on-screen top lines up with the scroll view's top edge.
            pinned.setTranslationY(scrollY - topInScroll(pinned));
            ViewCompat.setTranslationZ(pinned, 1f);
        }
    }

    private int topInScroll(View view) {
        int top = 0;
        // Sums each getTop() from the view up to this scroll view, since getTop() is relative only
        // to the direct parent; a view outside this tree stops when the parent is null.
        for (View v = view; v != null && v != this; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }
}
