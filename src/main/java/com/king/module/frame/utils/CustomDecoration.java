/*
 * Divider decoration for linear lists: getItemOffsets reserves room after each item and onDraw
 * paints the drawable into that room. Both consult hasDividerAfter, so reserved space and drawing
 * always agree; without a drawable, an adapter or a bound position nothing is reserved. Any
 * orientation other than LinearLayoutManager.VERTICAL is handled as horizontal.
 */
package com.king.module.frame.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线: draws the drawable between items (not after the last one), below each item for a
 * VERTICAL list and to the right of each item for a HORIZONTAL list. Its size is the drawable's
 * intrinsic height (vertical) or width (horizontal); nothing is drawn before setDrawable.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private Drawable divider;

    public CustomDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    private boolean hasDividerAfter(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The last item fails position < count - 1; e.g. with 4 items, dividers follow positions
        // 0, 1 and 2.
        return divider != null && adapter != null && position != RecyclerView.NO_POSITION
                && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDividerAfter(view, parent)) {
            // Explicit zero resets any offsets left in the reused Rect.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerAfter(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Bottom margin and translation are added so the divider sits under the child's
                // visible edge and follows it while it animates.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // The divider spans the list's width inside its padding and is as tall as the
                // space getItemOffsets reserved.
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                // Same placement rule for horizontal lists, using the right edge, right margin and
                // horizontal translation.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
