package com.calberia.modular.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calberia.modular.buildins.UIUtil;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A line at the bottom of the titles that slides from title to title. Its left edge follows the
 * start interpolator and its right edge the end interpolator, so it can stretch on the way.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is as wide as the title's text or content. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mLineHeight;
    private float mYOffset;
    private float mRoundRadius;
    private int[] mColors = {0xffffcc00};
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<Rect> mTitleBounds = new ArrayList<>();
    private List<Rect> mContentBounds = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineWidth = UIUtil.dip2px(context, 10);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        if (mode < MODE_MATCH_EDGE || mode > MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /** One colour per page, repeated when there are more pages; blended while scrolling. */
    public void setColors(int... colors) {
        mColors = colors;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onTitleBoundsChanged(List<Rect> titleBounds, List<Rect> contentBounds) {
        mTitleBounds = titleBounds;
        mContentBounds = contentBounds;
        invalidate();
    }

    private float lineLeft(int index) {
        Rect r = (mMode == MODE_WRAP_CONTENT ? mContentBounds : mTitleBounds).get(index);
        return mMode == MODE_EXACTLY ? r.centerX() - mLineWidth / 2 : r.left;
    }

    private float lineRight(int index) {
        Rect r = (mMode == MODE_WRAP_CONTENT ? mContentBounds : mTitleBounds).get(index);
        return mMode == MODE_EXACTLY ? r.centerX() + mLineWidth / 2 : r.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTitleBounds.size();
        if (count == 0 || mColors == null || mColors.length == 0) {
            return;
        }
        int current = Math.min(Math.max(mPosition, 0), count - 1);
        int next = Math.min(Math.max(mPosition + 1, 0), count - 1);
        float left = lineLeft(current)
                + (lineLeft(next) - lineLeft(current)) * mStartInterpolator.getInterpolation(mPositionOffset);
        float right = lineRight(current)
                + (lineRight(next) - lineRight(current)) * mEndInterpolator.getInterpolation(mPositionOffset);
        mPaint.setColor(ColorUtils.blendARGB(mColors[current % mColors.length],
                mColors[next % mColors.length], mPositionOffset));
        float bottom = getHeight() - mYOffset;
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
