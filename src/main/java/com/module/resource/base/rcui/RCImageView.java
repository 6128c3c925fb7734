/*
 * Clips the normal ImageView drawing to a path rebuilt on each draw from the view's current size;
 * the circle setting wins over the corner radius, and with neither set the drawing is left as it
 * is.
 */
package com.module.resource.base.rcui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.module.resource.base.R;

/**
 * An ImageView with rounded corners (attribute {@code round_corner}) or a circle
 * ({@code round_as_circle}); content outside the shape is clipped.
 */
public class RCImageView extends AppCompatImageView {
    private float radius;
    private boolean circle;
    /**
     * Reused across draws so that onDraw allocates no new path.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RCImageView);
        radius = a.getDimension(R.styleable.RCImageView_round_corner, 0);
        circle = a.getBoolean(R.styleable.RCImageView_round_as_circle, false);
        // A TypedArray must be recycled after reading.
        a.recycle();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Redraws so that the new shape applies; the size stays the same, so no layout is needed.
        invalidate();
    }

    public void setRoundAsCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0 && !circle) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (circle) {
            // A centred circle of half the shorter side: a 200x100 view gets radius 50 at (100,
            // 50).
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        // Saving and then restoring to this count keeps the clip from affecting anything drawn
        // after the image.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
