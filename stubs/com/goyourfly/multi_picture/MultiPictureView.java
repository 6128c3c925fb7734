// Stands in for MultiPictureView (com.goyourfly.multi_picture): a three-column grid of square picture tiles, each removable with its "×".
package com.goyourfly.multi_picture;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MultiPictureView extends ViewGroup {

    private static final int SPAN = 3;
    private final List<Uri> items = new ArrayList<>();
    private final int gap;
    private int addResource;

    public MultiPictureView(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the XML attributes in attrs, unlike the library view, so the span stays at 3
     * and the gap at 4 dp whatever the layout sets.
     */
    public MultiPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(4 * getResources().getDisplayMetrics().density);
    }

    /** Picture of the "add" tile shown after the items; 0 shows none. A tap on it clicks this view. */
    public void setAddResource(int resource) {
        addResource = resource;
    }

    public void addItem(List<Uri> uris) {
        items.addAll(uris);
        refresh();
    }

    public void clearItem() {
        items.clear();
        refresh();
    }

    public int getCount() {
        return items.size();
    }

    public List<Uri> getList() {
        return new ArrayList<>(items);
    }

    /** Rebuilds the tiles from the item list. */
    public void refresh() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final Uri uri = items.get(i);
            FrameLayout tile = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            tile.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView remove = new TextView(getContext());
            remove.setText("×");
            remove.setTextColor(Color.WHITE);
            remove.setBackgroundColor(0x99000000);
            remove.setGravity(Gravity.CENTER);
            remove.setOnClickListener(v -> {
                items.remove(uri);
                refresh();
            });
            int size = gap * 6;
            tile.addView(remove, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            addView(tile);
            // Loads every picture with Glide directly; the library view hands loading to an image
            // loader the app registers.
            Glide.with(getContext()).load(uri).into(image);
        }
        if (addResource != 0) {
            ImageView add = new ImageView(getContext());
            add.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            add.setImageResource(addResource);
            add.setOnClickListener(v -> performClick());
            addView(add);
        }
        requestLayout();
    }

    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (SPAN - 1)) / SPAN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int rows = (getChildCount() + SPAN - 1) / SPAN;
        int height = getPaddingTop() + getPaddingBottom() + (rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % SPAN) * (cell + gap);
            int top = getPaddingTop() + (i / SPAN) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
