/*
 * Adds a small image at its bottom centre for each heart or applause call, then animates it to the
 * top edge along a cubic Bézier curve with random horizontal points, fading from opaque to clear.
 * An update listener moves and fades the view on each frame, and an end listener removes it once
 * its animation ends. The path is sized from the layout's current width and height, so before
 * layout it collapses to a single pixel.
 */
package com.obtelor.wukong.nimlive.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtelor.wukong.R;

import java.util.Random;

/**
 * Floats hearts (likes) and applause up from its bottom centre along a random curve, fading out;
 * each one is removed when it reaches the top.
 */
public class PeriscopeLayout extends RelativeLayout {

    /**
     * Each flight lasts 3000 ms.
     */
    private static final int DURATION = 3000;
    /**
     * Hearts get one of these five colours at random; applause keeps its drawable's own colours.
     */
    private static final int[] HEART_COLORS = {0xFFFF4D6D, 0xFFFFB300, 0xFF26C6DA, 0xFF7C4DFF, 0xFF66BB6A};

    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        ImageView heart = addFlyer(R.drawable.live_periscope_heart);
        heart.setColorFilter(HEART_COLORS[random.nextInt(HEART_COLORS.length)]);
        fly(heart);
    }

    public void addApplaud() {
        fly(addFlyer(R.drawable.live_periscope_applaud));
    }

    private ImageView addFlyer(int drawable) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawable);
        // These rules place the view at the bottom centre at first; setX and setY in fly then move
        // it freely.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(view, params);
        return view;
    }

    private void fly(final ImageView view) {
        // The drawable's width is used for both axes to keep the image inside the layout.
        int size = view.getDrawable().getIntrinsicWidth();
        // Clamped to at least 1 because Random.nextInt needs a positive bound; a 100 px layout
        // with a 120 px image gives 1, so every x is 0.
        int width = Math.max(getWidth() - size, 1);
        int height = Math.max(getHeight() - size, 1);
        // Starts at the middle of the usable width on the bottom and ends at a random x on the top
        // edge.
        PointF start = new PointF(width / 2f, height);
        PointF end = new PointF(random.nextInt(width), 0);
        // The control points sit three quarters and one quarter of the way down, each at a random
        // x, which bends the path; height 400 puts them at y 300 and 100.
        PointF control1 = new PointF(random.nextInt(width), height * 3 / 4f);
        PointF control2 = new PointF(random.nextInt(width), height / 4f);

        // ofObject passes the evaluator a fraction already shaped by the interpolator, running
        // between start and end.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                view.setX(point.x);
                view.setY(point.y);
                // Alpha follows the animated fraction: 0.5 halfway through, 0 at the end.
                view.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without this, each flight would leave an invisible image in the layout.
                removeView(view);
            }
        });
        animator.start();
    }

    /** A cubic Bézier curve from the start value to the end value through two control points. */
    private static class BezierEvaluator implements TypeEvaluator<PointF> {
        private final PointF control1;
        private final PointF control2;

        BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        @Override
        public PointF evaluate(float t, PointF start, PointF end) {
            // Cubic Bézier weights that sum to 1; at t = 0.5 each end point weighs 0.125 and each
            // control point 0.375.
            float u = 1 - t;
            float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
            return new PointF(a * start.x + b * control1.x + c * control2.x + d * end.x,
                    a * start.y + b * control1.y + c * control2.y + d * end.y);
        }
    }
}
