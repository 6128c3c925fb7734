/*
 * A rounded-rectangle background drawn behind a run of text, with the text painted on top in its
 * own color. As a ReplacementSpan, it takes over both measuring and drawing of the text it covers.
 * getSize measures the text, adds the corner radius as extra width and stores the result in mSize.
 * draw then reuses that stored width for the right edge of the rectangle. All of the radius and
 * spacing values are treated as dp and turned into pixels by px2dip.
 */
package com.king.module.frame.SpanTextUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    /**
     * 背景颜色
     */
    private int bgColor;
    /**
     * 文字颜色
     */
    private int textColor;

    /**
     * 左右边距
     */
    private int mSpacing;

    /**
     * 圆角大小
     */
    private int mRadius;
    /**
     * Width from the most recent getSize call; draw reads it, so a draw before any measurement
     * would give the rectangle zero extra width.
     */
    private int mSize;

    private Context context;


    public RoundBackgroundColorSpan(Context context,int bgColor, int textColor,int mRadius) {
        this.context = context;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = mRadius;
        // The shorter constructor fixes the left inset at 4 dp; use the five-argument form to
        // choose it.
        this.mSpacing = 4;
    }

    public RoundBackgroundColorSpan(Context context,int bgColor, int textColor,int mRadius,int spacing) {
        this.context = context;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = mRadius;
        this.mSpacing = spacing;
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Extra width equals the radius in dp converted to pixels; for example, 60 px of text with
        // radius 5 at density 2.0 gives 60 + 10 = 70.
        mSize = (int) paint.measureText(text, start, end) + px2dip(mRadius);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        // The shared Paint is recolored twice, so its original color is saved here and restored at
        // the end for spans drawn after this one.
        int color = paint.getColor();
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x + px2dip(mSpacing), top, x + mSize, bottom), px2dip(mRadius * 2), px2dip(mRadius * 2), paint);
        paint.setColor(textColor);
        // The text offset uses integer division on each half, so radius 5 and spacing 4 give 2 + 2
        // = 4 dp, not 4.5.
        canvas.drawText(text, start, end, x + px2dip(mRadius/2+mSpacing/2), y, paint);
        paint.setColor(color);

    }

    /**
     * Reads the argument as a dp value and returns whole pixels, truncated toward zero; for
     * example, 3 at density 1.5 gives 4.
     */
    private int px2dip(int pxValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxValue, context.getResources().getDisplayMetrics());
    }



}
