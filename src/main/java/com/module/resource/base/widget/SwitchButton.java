/*
 * Draws its own switch instead of a button drawable or background. onMeasure asks for 48 by 28 dp.
 * onDraw fills a pill-shaped track inside the padding, green when checked and grey when not, at
 * alpha 120 when disabled. It then draws a white thumb at the right end when checked and at the
 * left end when not. CompoundButton's click handling toggles the checked state.
 */
package com.module.resource.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a track with a round thumb: green with the thumb right when checked,
 * grey with the thumb left when not. A tap toggles it and reports to the
 * OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#DADADA");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the size the parent imposes. For example, at density 2 the request is
        // 96 by 56 px, but an exact spec of 60 px height wins.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb is smaller than the track's half-height by height/14. At a height of 56 px
        // that is 4 px, leaving a grey or green ring around the white thumb.
        float inset = getHeight() / 14f;
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = track.height() / 2;
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        // Alpha is set after the colour because setColor replaces the alpha channel as well.
        paint.setAlpha(isEnabled() ? 255 : 120);
        canvas.drawRoundRect(track, radius, radius, paint);
        // Setting white also restores full alpha, so the thumb stays opaque even when the track is
        // dimmed.
        paint.setColor(Color.WHITE);
        // The thumb centre sits one track radius in from the end, so its circle is concentric with
        // the rounded end of the track.
        float cx = isChecked() ? track.right - radius : track.left + radius;
        canvas.drawCircle(cx, track.centerY(), radius - inset, paint);
    }
}
