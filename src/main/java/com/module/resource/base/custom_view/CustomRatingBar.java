/*
 * Builds its stars as child ImageViews, each drawing a grey oval beneath a yellow oval clipped
 * from the start edge, and shows a rating by setting each star's drawable level. setStar clamps
 * the rating and spreads it over the stars. onTouchEvent maps the touch position to a stepped
 * value and calls setStar, then calls the listener only when the value changed.
 */
package com.module.resource.base.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.resource.base.R;

/**
 * A row of stars (attribute {@code starCount}, default 5; {@code starImageSize},
 * {@code starPadding}) showing a rating. When clickable, a tap or drag sets the rating, rounded
 * up to whole or half stars ({@link #setStepSize}), and reports it.
 */
public class CustomRatingBar extends LinearLayout {
    private static final int COLOR_FILL = Color.parseColor("#FFCC00");
    private static final int COLOR_EMPTY = Color.parseColor("#DADADA");

    public enum StepSize {
        Half, Full
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private final int starCount;
    private StepSize stepSize = StepSize.Full;
    private float rating;
    private OnRatingChangeListener onRatingChangeListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attributes are read once here, so starCount is fixed for the life of the view; size and
        // padding default to 16dp and 4dp.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        float density = getResources().getDisplayMetrics().density;
        starCount = a.getInt(R.styleable.CustomRatingBar_starCount, 5);
        int size = (int) a.getDimension(R.styleable.CustomRatingBar_starImageSize, 16 * density);
        int padding = (int) a.getDimension(R.styleable.CustomRatingBar_starPadding, 4 * density);
        a.recycle();
        for (int i = 0; i < starCount; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            // Padding goes only between stars, as the left margin of every star after the first.
            if (i > 0) params.leftMargin = padding;
            star.setImageDrawable(starDrawable(size));
            addView(star, params);
        }
        // Must run after the stars are added, since setStar walks the children.
        setStar(0);
    }

    private static Drawable starDrawable(int size) {
        GradientDrawable empty = new GradientDrawable();
        empty.setShape(GradientDrawable.OVAL);
        empty.setColor(COLOR_EMPTY);
        empty.setSize(size, size);
        GradientDrawable fill = new GradientDrawable();
        fill.setShape(GradientDrawable.OVAL);
        fill.setColor(COLOR_FILL);
        fill.setSize(size, size);
        // The clip's level, from 0 to 10000, sets how much of the yellow oval shows from the start
        // edge.
        return new LayerDrawable(new Drawable[]{empty, new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL)});
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public float getRating() {
        return rating;
    }

    /** Shows {@code count} stars (0..starCount); a fraction fills part of a star. */
    public void setStar(float count) {
        rating = Math.max(0, Math.min(count, starCount));
        for (int i = 0; i < getChildCount(); i++) {
            // For example, rating 2.5 with 5 stars gives stars 0 and 1 level 10000, star 2 level
            // 5000, and stars 3 and 4 level 0.
            float part = Math.max(0, Math.min(1, rating - i));
            ((ImageView) getChildAt(i)).getDrawable().setLevel((int) (part * 10000));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || getWidth() == 0) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // For example, with width 500, 5 stars and a touch at x = 230, raw is 2.3, which
            // rounds up to 2.5 in Half steps and to 3 in Full steps.
            float raw = event.getX() / getWidth() * starCount;
            float step = stepSize == StepSize.Half ? 0.5f : 1f;
            float value = (float) Math.ceil(raw / step) * step;
            // At least one step is kept, so a touch at the very start cannot set zero, and a drag
            // past the end gives starCount.
            value = Math.max(step, Math.min(value, starCount));
            if (value != rating) {
                setStar(value);
                if (onRatingChangeListener != null) onRatingChangeListener.onRatingChange(value);
            }
            // Calling performClick on release lets click listeners and accessibility services see
            // the tap.
            if (action == MotionEvent.ACTION_UP) performClick();
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }
}
