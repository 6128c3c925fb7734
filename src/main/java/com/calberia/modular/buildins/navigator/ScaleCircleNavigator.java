package com.calberia.modular.buildins.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;

import com.calberia.modular.ScrollState;
import com.calberia.modular.abs.IPagerNavigator;
import com.calberia.modular.buildins.UIUtil;

/**
 * A row of dots, one per page; the dot of the current page is bigger and in the selected colour,
 * and dots grow and shrink as the pager scrolls. A tap on a dot reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private final int mMinRadius;
    private final int mMaxRadius;
    private final int mCircleSpacing;
    private int mCircleCount;
    private int mNormalCircleColor = 0xffc0c0c0;
    private int mSelectedCircleColor = 0xff444444;
    private float[] mLevels = new float[0];
    private int mSelectedIndex;
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;
    private OnCircleClickListener mCircleClickListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleCircleNavigator(Context context) {
        super(context);
        mMinRadius = UIUtil.dip2px(context, 3);
        mMaxRadius = UIUtil.dip2px(context, 4);
        mCircleSpacing = UIUtil.dip2px(context, 8);
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
        mLevels = new float[circleCount];
        mSelectedIndex = 0;
        if (circleCount > 0) {
            mLevels[0] = 1f;
        }
        requestLayout();
        invalidate();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        mNormalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        mSelectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        mCircleClickListener = circleClickListener;
    }

    private float circleX(int index) {
        float rowWidth = mCircleCount * 2 * mMaxRadius + Math.max(0, mCircleCount - 1) * mCircleSpacing;
        return (getWidth() - rowWidth) / 2f + mMaxRadius + index * (2 * mMaxRadius + mCircleSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mCircleCount * 2 * mMaxRadius + Math.max(0, mCircleCount - 1) * mCircleSpacing
                + getPaddingLeft() + getPaddingRight();
        int height = 2 * mMaxRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float level = mLevels[i];
            mPaint.setColor(ColorUtils.blendARGB(mNormalCircleColor, mSelectedCircleColor, level));
            canvas.drawCircle(circleX(i), y, mMinRadius + (mMaxRadius - mMinRadius) * level, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCircleClickListener == null || mCircleCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < mCircleCount; i++) {
                if (Math.abs(circleX(i) - event.getX()) < Math.abs(circleX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            mCircleClickListener.onClick(nearest);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (int i = 0; i < mCircleCount; i++) {
            mLevels[i] = i == position ? 1f - positionOffset : (i == position + 1 ? positionOffset : 0f);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedIndex = position;
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0f, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ScrollState.SCROLL_STATE_IDLE) {
            onPageScrolled(mSelectedIndex, 0f, 0);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
