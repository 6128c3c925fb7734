/*
 * setList rebuilds the whole view tree from the item list: one horizontal row for each columns()
 * items, each cell a ColorFilterImageView loaded through GlideUtil and starting at zero size.
 * onMeasure then gives every cell the same square side, from the measured width and the listener's
 * ratios, before the children are measured, so cell sizes follow the width on each pass. The click
 * handler reads columns() at tap time from the current list.
 */
package com.module.resource.base.variedgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.resource.base.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a post's pictures and videos: one item as a square of SingleGraph() of the width, more as
 * a grid of three (two for four items) filling MultiGraph() of the width. Videos carry a play
 * mark. A tap reports the list, the tapped item's row and its index.
 */
public class MultiImageView extends LinearLayout {
    /**
     * Used when no ratio listener is set or when it returns null.
     */
    private static final float DEFAULT_SINGLE = 0.5f;
    private static final float DEFAULT_MULTI = 1f;

    private final List<MultiControl> list = new ArrayList<>();
    private final List<ColorFilterImageView> cells = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnReflexContourListener reflexContourListener;
    /**
     * Spacing between rows and between cells: 4 dp, which is 12 px at density 3.
     */
    private final int gap;

    public interface OnItemClickListener {
        void onItemClick(View view, List<MultiControl> list, int row, int index);
    }

    /** The share of the view's width that one picture, or the whole grid, takes. */
    public interface OnReflexContourListener {
        Float SingleGraph();

        Float MultiGraph();
    }

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setReflexContourListener(OnReflexContourListener listener) {
        this.reflexContourListener = listener;
        requestLayout();
    }

    public void setList(List<MultiControl> items) {
        list.clear();
        if (items != null) list.addAll(items);
        removeAllViews();
        cells.clear();
        // An empty list hides the view and leaves no rows.
        setVisibility(list.isEmpty() ? GONE : VISIBLE);
        int columns = columns();
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts every columns items: 5 items give rows of 3 and 2, and 4 items give
            // two rows of 2.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) rowParams.topMargin = gap;
                addView(row, rowParams);
            }
            final MultiControl item = list.get(i);
            final int index = i;
            final ColorFilterImageView cell = new ColorFilterImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setShowWatermark(item.getControlType() == MultiControlType.video);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The internal list itself is passed, and the row is worked out from the
                    // captured index: index 4 in a 3-column grid is row 1.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(v, list, index / columns(), index);
                }
            });
            // Sized 0 by 0 here; onMeasure sets the real side.
            LayoutParams cellParams = new LayoutParams(0, 0);
            // A left gap goes only between cells of a row, just as the top gap goes only between
            // rows.
            if (i % columns > 0) cellParams.leftMargin = gap;
            row.addView(cell, cellParams);
            cells.add(cell);
            GlideUtil.load(item.getUrl(), cell);
        }
    }

    private int columns() {
        return list.size() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (width > 0 && !cells.isEmpty()) {
            int side;
            if (cells.size() == 1) {
                // One item: width 1000 and ratio 0.5 give a 500 px square.
                side = (int) (width * ratio(true));
            } else {
                int columns = columns();
                // The grid's share of the width, less the gaps, split evenly: width 1000, ratio 1,
                // 3 columns and gap 12 give (1000 - 24) / 3 = 325.
                side = ((int) (width * ratio(false)) - gap * (columns - 1)) / columns;
            }
            for (ColorFilterImageView cell : cells) {
                cell.getLayoutParams().width = side;
                cell.getLayoutParams().height = side;
            }
        }
        // Cell sizes are set before this call so that the children are measured with them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float ratio(boolean single) {
        Float value = reflexContourListener == null ? null
                : single ? reflexContourListener.SingleGraph() : reflexContourListener.MultiGraph();
        return value != null ? value : single ? DEFAULT_SINGLE : DEFAULT_MULTI;
    }
}
